/*
 * Shows the user's messages in a pull-to-refresh list, with a no-data text when there are none.
 * The presenter receives the content container and the refresh view, loads the messages and draws
 * them. It calls is_no_data to switch between the list and the empty text. Each resume starts a
 * refresh, so the list reloads whenever the screen returns.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMessageView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyMessagePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMessagePresenter;

import java.util.ArrayList;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyMessageActivity extends BaseActivity implements IMyMessageView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.id_title)
    private TextView tvw_title;//title

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.content)
    private LinearLayout content;

    private IMyMessagePresenter iMyMessagePresenter;

    @Override
    public void initView() {

        tvw_title.setText("我的消息");

    }

    @Override
    public void initPresenterComple() {

        // The presenter owns filling the content container. This activity only toggles its
        // visibility.
        iMyMessagePresenter = new MyMessagePresenter(this, this, content);
        iMyMessagePresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so the messages reload each time the screen is
        // shown.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu) {
            this.finish();
        }

    }

    @Override
    public void is_no_data(ArrayList<MyMessageBean> data) {
        // A null or empty list shows the no-data text and hides the list, and a non-empty one does
        // the opposite.
        if (data != null && data.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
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
}
