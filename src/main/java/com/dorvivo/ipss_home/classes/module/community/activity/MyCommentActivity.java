/*
 * Shows the signed-in user's own comments as a pull-to-refresh list, with an empty-state text when
 * there are none. A MyCommentPresenter is built with this activity as its view and the content
 * container. The presenter is handed the refresh view, and a refresh is started at once so the
 * first load needs no pull. The presenter reports back through the IMyCommentView callbacks:
 * is_no_data switches between the list and the empty text, showErroeMsg shows a toast, and
 * onRequestStart/onRequestEnd open and close a progress dialog.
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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyCommentView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushCommentListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.MyCommentPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyCommentPresenter;

import java.util.ArrayList;

/**
 * @des 我的评论
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyCommentActivity extends BaseActivity implements IMyCommentView {

    /**
     * Empty-state label; it is visible exactly when content is hidden.
     */
    @Id(R.id.no_data)
    private TextView no_data;

    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    /**
     * The title-bar menu icon. Its id is the one case onLick handles, and that case closes the
     * screen.
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    private IMyCommentPresenter iMyCommentPresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的评论");
    }

    @Override
    public void initPresenterComple() {
        // The activity is passed twice, as the context and as the view callbacks. content is the
        // container the presenter works with.
        iMyCommentPresenter = new MyCommentPresenter(this, this, content);
        iMyCommentPresenter.initXrfreshView(xRefreshView);
        // This runs after initXrfreshView so the refresh view is already wired to the presenter
        // when this first load fires. It needs the annotated views to be bound already.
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
    public void is_no_data(ArrayList<MyPushCommentListBean.CommentBeanModel> models) {
        // A null list and an empty list both count as no data. Three models show the list and hide
        // the label; zero models do the reverse. GONE also frees the hidden view's layout space.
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
        // This is a loading dialog. onRequestEnd is the only place in this class that cancels it,
        // so every start needs a matching end.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
