/*
 * Shows a refreshable list of messages in one category. The title, unread count and business type
 * for that category come from the launch extras. MyMsgPresenter is built around the content
 * container and bound to the XRefreshView, loads the list and calls back through IMyMsg for
 * errors, the progress dialog, opening a detail page and hiding the mark-all-read button. The list
 * is reloaded for the stored business type on every onResume. Marking all as read first asks for
 * confirmation in a dialog that is built only when needed.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMsg;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyMsgPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMsgPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyMsgActivity extends BaseActivity implements IMyMsg {

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    //全部已读
    @Click
    @Id(R.id.id_over)
    private TextView id_over;

    /**
     * Created in initPresenterComple. Both onResume and the confirm listener dereference it, so it
     * has to be set before the activity resumes.
     */
    private IMyMsgPresenter iMyMsgPresenter;

    @Override
    public void initPresenterComple() {
        iMyMsgPresenter = new MyMsgPresenter(this, this, content);
        iMyMsgPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("消息");
        id_over.setText("全部已读");
        initData();
    }

    /**
     * Category key read from the extras and passed to both loadData and read. It stays null when
     * the activity starts without extras.
     */
    private String businessType;

    //接收信息列表类别名称
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            tvw_title.setText(title);
            String count = bundle.getString("count");
            businessType = bundle.getString("businessType");
            // The mark-all-read button is shown only for a non-empty count other than "0". For
            // example "3" shows it, while "0" or an empty count hides it. Without extras, the
            // visibility from the layout is left as it is.
            if (!StringUtil.isEmpty(count) && !"0".equals(count)) {
                id_over.setVisibility(View.VISIBLE);
            } else {
                id_over.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the list is requested again, for
        // example after coming back from a detail page.
        iMyMsgPresenter.loadData(businessType);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean b) {
        // Only a true flag shows the blocking progress dialog, so a request started with false
        // runs without it.
        if (b) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    //点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:  //返回上级
                finish();
                break;
            case R.id.id_over:  //全部已读
                showMessage();
                break;
        }
    }

    @Override
    public void goDetail(CommunityAnBean bean) {
        // A null item opens nothing. Otherwise its detail URL opens in H5Activity under a
        // notice-detail title, flagged as not needing login.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("titleName", "公告详情");
            bundle.putString("url", bean.getDetailUrl());
            bundle.putBoolean("isNotNeedLogin", true);
            getToActivity(H5Activity.class, bundle);
        }
    }

    @Override
    public void initStatus() {
        id_over.setVisibility(View.GONE);

    }

    private void showMessage() {

        // The dialog is built once and kept in the field. Both button listeners cancel it and
        // clear the field, so the next tap builds a new one. If it is closed any other way, the
        // kept instance is shown again.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,
                    "温馨提示",
                    "是否设置全部已读",
                    "取消",
                    "确定",
                    cancelClickListener,
                    oKClickListener);
        }
        showDialog(dialog);
    }

    // 公共方法
    public void showDialog(Dialog dialog) {

        // Checking isShowing keeps show from being called on a dialog that is already on screen,
        // such as after a quick double tap.
        if ((dialog != null) && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared by showMessage and the two listeners. Null means no dialog is currently kept.
     */
    private Dialog dialog = null;

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener oKClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The read request is sent only after the dialog is closed and cleared. A click when
            // it is not showing does nothing, so each shown dialog sends at most one request.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
                iMyMsgPresenter.read(businessType);
            }
        }
    };
}
