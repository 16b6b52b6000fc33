/*
 * Lists the houses the user has published, in a pull-to-refresh view. ReleaseResourcesPresenter
 * receives the content container and the refresh view and does the loading. It reports the result
 * through isShowEmptyView and brackets requests with the progress-dialog hooks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseResourcesView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseResourcesPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseResourcesPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_resources)
public class ReleaseResourcesActivity extends BaseActivity implements IReleaseResourcesView {

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.id_title)
    private TextView id_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Id(R.id.no_data)
    private TextView no_data;

    private IReleaseResourcesPresenter iReleaseResourcesPresenter;

    @Override
    public void initView() {
        id_title.setText("发布的房源");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh on first display and again on each return to this screen.
        xrefresh.startRefresh();
    }

    @Override
    public void initPresenterComple() {
        // Gives the presenter both the content container and the refresh view that onResume
        // triggers.
        iReleaseResourcesPresenter = new ReleaseResourcesPresenter(this, this, content);
        iReleaseResourcesPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isPost) {
        if (isPost) {
            // The dialog appears only for posts, while onRequestEnd cancels it after every
            // request.
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isPost);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isShowEmptyView(ArrayList<ReleaseResourcesBean> list) {
        // A null or empty list hides the content and shows the no-data text. At least one item
        // reverses that.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
        }
    }
}
