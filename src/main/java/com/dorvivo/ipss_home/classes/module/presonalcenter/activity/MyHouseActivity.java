/*
 * Shows the user's houses in a pull-to-refresh list. The presenter receives the content container
 * and the refresh view and fills the list itself. This activity only starts a refresh each time it
 * resumes, so the list reloads whenever the screen comes back into view. When the screen was
 * opened with "type" set to "1", Back closes MainActivity and opens a new MainActivity instead of
 * simply returning.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyHouseView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyHousePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyHousePresenter;

/**
 * <p/>
 * 我的房间
 */
@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyHouseActivity extends BaseActivity implements IMyHouseView {

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;//title

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.content)
    private LinearLayout content;

    private IMyHousePresenter iMyHousePresenter;

    /**
     * Taken from the "type" extra and null without extras. Only the value "1" changes Back
     * handling.
     */
    private String type;

    @Override
    public void initView() {

        tvw_title.setText("我的房间");

    }

    @Override
    public void initPresenterComple() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            type = bd.getString("type");
        }

        // The presenter keeps the content container and draws the house rows into it.
        iMyHousePresenter = new MyHousePresenter(this, this, content);
        iMyHousePresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so each return to this screen reloads the
        // houses.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu) {
            this.finish();
        }

    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 返回键：重新打开主页
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(type)) {
            // Any MainActivity tracked by ActivityTask is finished before a new one starts.
            ActivityTask.getInstance().finishActivity(MainActivity.class);
            getToActivity(MainActivity.class, null);
            finish();
            // Returning true consumes the key, so the default Back handling does not also run.
            return true;
        }
        // Other keys, and Back when type is not "1", get the normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
