/*
 * Settings screen that sends taps on its rows to in-app web pages, a cache wipe or an update
 * check. Every view marked @Click has its id handled in onLick. The presenter built in
 * initPresenterComple runs the update check and reports back through onRequestStart, onRequestEnd,
 * showMession and showUpdateDialog. The clear-cache confirmation is kept in the dialog field
 * between taps and set back to null once either of its buttons closes it, while the update dialog
 * is built fresh on each call.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISettingView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.SettingPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISettingPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;

/**
 * 设置页面
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements ISettingView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.ll_clear_cache)
    private LinearLayout ll_clear_cache;
    @Click
    @Id(R.id.ll_about)
    private LinearLayout ll_about;
    @Click
    @Id(R.id.ll_update)
    private LinearLayout ll_update;
    @Click
    @Id(R.id.ll_problem)
    private LinearLayout ll_problem;
    @Click
    @Id(R.id.ll_agreement)
    private LinearLayout ll_agreement;
    @Id(R.id.tv_version)
    private TextView tv_version;

    /**
     * Download link from the latest showUpdateDialog call. The confirm button reads this field
     * when tapped, so a newer call replaces the link used by any update dialog still open.
     */
    private String down_url;
    /**
     * Clear-cache confirmation, built lazily by clear(). Null means the next tap builds a new one.
     */
    private Dialog dialog;

    /**
     * Null until initPresenterComple runs, so the update row depends on that callback having
     * happened first.
     */
    private ISettingPresenter iSettingPresenter;

    @Override
    public void initView() {
        tvw_title.setText("设置");
        getVersionName();

    }

    @Override
    public void initPresenterComple() {
        iSettingPresenter = new SettingPresenter(this, this);
    }

    /**
     * A new Bundle is made for each tap, but only the branches that open H5Activity fill it. Ids
     * not listed here fall through with no action.
     */
    @Override
    public void onLick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_about://关于app
                llt_url_onClick();
                break;
            case R.id.ll_agreement://用户协议与隐私政策
                bundle.putString("titleName", "用户协议与隐私政策");
                // The agreement page uses a fixed address instead of AppConfig.baseURL, so it does
                // not follow the configured server.
                bundle.putString("url", "https://docs.example/cms/stdDocument/doc?id=5ad8b3e7276c4ea1a13048db1f27f451");
                bundle.putString("isNotNeedToken", "false");
                bundle.putBoolean("isNotNeedTitle", true);
                getToActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_clear_cache:
                clear();
                break;
            case R.id.ll_problem:
                bundle.putString("titleName", "常见问题");
                bundle.putString("url", AppConfig.baseURL + "/comm/h5/about?doc=question");
                getToActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_update:
                iSettingPresenter.checkUpdate();
                break;
        }
    }

    private void getVersionName() {
        String verName = "";
        try {
            // The label text is set only after versionName is read, so if the package lookup
            // throws, the label keeps what the layout gave it.
            verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("当前版本" + verName);
        } catch (Exception e) {
        }
    }

    /**
     * 加载连接
     */
    private void llt_url_onClick() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "关于APP");
        bundle.putString("url", AppConfig.baseURL + "/comm/h5/about?doc=own");
        getToActivity(H5Activity.class, bundle);
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Targets a fixed folder under the public external storage root and hands it to
        // FileUtils.delAllFile. The success toast follows right after.
        File file = new File(Environment.getExternalStoragePublicDirectory("/"), "DCIM/FanHai");
        FileUtils.delAllFile(file);
        showMession("清除缓存成功");
    }

    /**
     * 清理缓存
     */
    private void clear() {
        // While the field is set, the existing dialog is reused. If the dialog was closed without
        // either of its buttons, the field stays set and that same dialog is shown again.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(SettingActivity.this, "温馨提示", "是否清除缓存", "取消",
                    "立即清除", cancelClickListener, okClickListener);
        }
        // showDialog skips a dialog that is already on screen, so a double tap does not show it
        // twice.
        showDialog(dialog);
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels and drops the dialog only while it is showing. If it is already hidden, the
            // field keeps its value and clear() will reuse it.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cache is wiped before the dialog closes, and the confirmation toast comes from
            // clearCache itself.
            clearCache();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Shows the dialog unless it is null or already visible.
     */
    public void showDialog(Dialog dialogV) {
        if (dialogV != null && !dialogV.isShowing()) {
            dialogV.show();
        }
    }

    @Override
    public void showMession(String Msg) {
        ToastUtil.show(SettingActivity.this, Msg);
    }

    @Override
    public void onRequestStart() {
        // Loading indicator shown while the presenter's request runs; onRequestEnd closes it.
        AlertDialogUtil.showProgressDlg(SettingActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(SettingActivity.this);
    }

    /**
     * 版本更新提示框
     *
     * @param isHave whether a newer version is available
     */
    @Override
    public void showUpdateDialog(boolean isHave, String downUrl) {
        down_url = downUrl;
        // This local dialog shadows the dialog field, so the clear-cache confirmation is left
        // alone. A new update dialog is created on every call and is not kept after it closes.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.item_dialog_property_phone_call);
        TextView tvw_title = dialog.findViewById(R.id.tvw_title);
        TextView tvw_msg = dialog.findViewById(R.id.tvw_msg);
        Button confirm_tv = dialog.findViewById(R.id.confirm_tv);
        Button cancel_tv = dialog.findViewById(R.id.cancel_tv);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        tvw_title.setText("检查更新");
        confirm_tv.setText("立即更新");
        if (isHave) {
            tvw_msg.setText("是否立即下载最新版本更新");
        } else {
            tvw_msg.setText("已是最新版本");
            // When there is no newer version, only the message and the close icon remain, because
            // img_close still gets the dismiss listener below.
            confirm_tv.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        View.OnClickListener dismisslistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link, as judged by StringUtil.isEmpty, shows a toast instead of
                // starting the VIEW intent. In both cases the dialog is cancelled afterwards.
                if (!StringUtil.isEmpty(down_url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The link is passed to whichever app handles ACTION_VIEW for that URI, so no
                    // download takes place inside this screen.
                    Uri content_url = Uri.parse(down_url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    showMession("下载链接为空");
                }
                dialog.cancel();
            }
        });
        // The cancel button and the close icon share one listener that only cancels the dialog.
        cancel_tv.setOnClickListener(dismisslistener);
        img_close.setOnClickListener(dismisslistener);
        dialog.show();
    }
}
