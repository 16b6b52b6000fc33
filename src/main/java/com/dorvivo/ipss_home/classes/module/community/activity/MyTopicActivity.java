/*
 * Lists the topics the user has published, using the same screen layout and flow as the comment
 * list but with topic models. initPresenterComple creates a MyTopicPresenter bound to this view
 * and the content container. It attaches the pull-to-refresh view and starts a refresh so data
 * loads as soon as the screen opens. The presenter then calls back: is_no_data toggles the list
 * against the "no data" text, errors appear as toasts, and each request is bracketed by showing
 * and cancelling a progress dialog.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.MyTopicPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyTopicPresenter;

import java.util.ArrayList;

/**
 * @des 我的话题
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyTopicActivity extends BaseActivity implements IMyTopicView {

    /**
     * Shown in place of the list when the presenter reports no topics.
     */
    @Id(R.id.no_data)
    private TextView no_data;

    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    /**
     * The back icon in the shared header; onLick finishes the activity when it is tapped.
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    private IMyTopicPresenter iMyTopicPresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的话题");
    }

    @Override
    public void initPresenterComple() {
        // The activity serves as both context and IMyTopicView. The presenter also receives the
        // content layout it works with.
        iMyTopicPresenter = new MyTopicPresenter(this, this, content);
        iMyTopicPresenter.initXrfreshView(xRefreshView);
        // The refresh view is configured first so this initial refresh reaches the presenter.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void is_no_data(ArrayList<MyPushTopicListBean.MyTopicModel> models) {
        // Both null and zero-size lists take the empty branch, so a failed or blank load shows the
        // empty text rather than a blank list.
        if (models != null && models.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // Opens a progress dialog; it stays up until onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
