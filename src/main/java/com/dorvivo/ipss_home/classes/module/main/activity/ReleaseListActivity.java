/*
 * Lists the user's published listings, with parking spaces and houses in two separate containers
 * and an empty-state text in place of both when nothing comes back. After setting the title,
 * initPresenterComple gives the presenter both containers and hands it the pull-to-refresh view.
 * The presenter then reports through showMessage, the request start and end callbacks, and
 * isShowEmptyView.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseListView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseListPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseListPresenter;

/**
 * 功能：发布列表
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_list)
public class ReleaseListActivity extends BaseActivity implements IReleaseListView {

    /***
     * H 头部
     */
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg; //头部背景颜色
    @Id(R.id.id_title)
    private TextView id_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView id_title_menu; // 左边返回按钮
    /**
     * U 存放控件
     */
    @Id(R.id.parking_content)
    private LinearLayout parking_content; // 车位
    @Id(R.id.house_content)
    private LinearLayout house_content;  // 出租房
    @Id(R.id.no_data)
    private TextView no_data; //没数据布局
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    /**
     * Created in initPresenterComple; the activity keeps no other reference to the listing data.
     */
    IReleaseListPresenter iReleaseListPresenter;

    @Override
    public void initView() {
        id_title.setText("发布");
    }

    @Override
    public void initPresenterComple() {

        // The activity is passed twice, once as the view and once in another role, together with
        // the two containers the presenter fills.
        iReleaseListPresenter = new ReleaseListPresenter(this, this, parking_content, house_content);
        iReleaseListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isShowProgress) {
        // The flag is always true inside this branch, so the last argument is true as well.
        if (isShowProgress) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowProgress);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isShowEmptyView(boolean isEmpty) {
        // Empty hides both containers and shows the no-data text; non-empty restores both
        // containers, even if only one of them holds rows.
        if (isEmpty) {
            parking_content.setVisibility(View.GONE);
            house_content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            parking_content.setVisibility(View.VISIBLE);
            house_content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header menu icon is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
