/*
 * Lists service orders in two tabs, unpaid and paid, with the list itself built by
 * MyOrderPresenter inside the XRefreshView and content container. Choosing a tab, or opening with
 * a "state" extra, sets jumpStatePosition. That value is turned into a status filter for the
 * presenter, and then a refresh is started. showEmptyView swaps between the list and the no-data
 * label depending on what the presenter reports.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
@Layout(R.layout.activity_head_list)
@Head(R.layout.activity_head)
public class HKOrderActivity extends BaseActivity implements IMyOrderView {
    public IMyOrderPresenter mIMyOrderPresenter;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.no_data)
    private TextView no_data;
    /***0表示未支付；1表示已支付**/
    public int jumpStatePosition = 0;
    /**
     * The order matters: store the position, set the presenter's status filter, and only then
     * refresh, so the reload uses the new tab.
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            jumpStatePosition = position;
            initFragementView();
            xrefresh.startRefresh();
        }
    };
    private List<String> tab_state_list;
    private List<String> tab_string_list;

    @Override
    public void initView() {
        tvw_title.setText("服务订单");
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Picks the opening tab; a missing "state" key yields 0, the unpaid tab.
            jumpStatePosition = bundle.getInt("state");
        }
        tab_state_list = new ArrayList<String>() {{
            add("0");
            add("1");
        }};
        tab_string_list = new ArrayList<String>() {{
            add("未支付");
            add("已支付");
        }};
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        // Highlights the opening tab so it matches the filter that initFragementView sets next.
        select_tag_view.setShowTab(jumpStatePosition);

        initFragementView();
    }

    @Override
    public void initPresenterComple() {
        // The "1" here matches the last argument passed to every init call in initFragementView.
        mIMyOrderPresenter = new MyOrderPresenter(this, "1");
        mIMyOrderPresenter.initXrfreshView(this, xrefresh, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on each return to the screen, so status changes made on other screens
        // show up.
        xrefresh.startRefresh();
    }

    /**
     * Needs mIMyOrderPresenter to be created already. Position 0 filters on status "0" and
     * position 1 on "1"; any other position leaves the previous filter in place.
     */
    private void initFragementView() {
        if (jumpStatePosition == 0) {
            mIMyOrderPresenter.init("", "0", "", "1");
        } else if (jumpStatePosition == 1) {
            mIMyOrderPresenter.init("", "1", "", "1");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true,
                "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> list) {
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
