/*
 * Shows the user's orders under six status tabs. The selected tab index is turned into four filter
 * strings for MyOrderPresenter.init, and then a refresh on the XRefreshView loads the matching
 * list into the content container. The starting tab comes from the "state" intent extra. Every
 * resume and every tab change reloads the list, and the presenter reports empty results through
 * showEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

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

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class MyOrderActivity extends BaseActivity implements IMyOrderView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    private List<String> tab_state_list;//标题状态
    private List<String> tab_string_list;
    /**
     * Tab index, valid from 0 to 5, matching the order of tab_string_list; initFragementView maps
     * it to filters.
     */
    public int jumpStatePosition = 0;//上个页面传递过来的
    public IMyOrderPresenter mIMyOrderPresenter;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.content)
    private LinearLayout content;

    @Override
    public void initView() {
        tvw_title.setText("我的订单");
        initData();
    }

    private void initData() {
        //  判断跳转界面和默认加载界面
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "state" is missing, which opens on the first tab.
            jumpStatePosition = bundle.getInt("state");
        }
        tab_state_list = new ArrayList<String>() {
            {
                add("0");
                add("1");
                add("2");
                add("3");
                add("4");
                add("5");
            }
        };
        tab_string_list = new ArrayList<String>() {
            {
                add("全部");
                add("待付款");
                add("待发货");
                add("待收货");
                add("待评价");
                add("已完成");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        // All six status tabs share the window's width, so none sits out of sight.
        select_tag_view.setTabNumShow(6);
        select_tag_view.initView(tab_string_list);
        select_tag_view.setShowTab(jumpStatePosition);

        // Calls into mIMyOrderPresenter, so it needs the presenter already built by
        // initPresenterComple.
        initFragementView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        xrefresh.startRefresh();
    }

    @Override
    public void initPresenterComple() {
        // The presenter receives the fixed string "0" here; the real filters arrive later through
        // init.
        mIMyOrderPresenter = new MyOrderPresenter(this, "0");
        mIMyOrderPresenter.initXrfreshView(this, xrefresh, content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    /**
     * 订单状态标签切换监听
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int select) {
            // The filters are updated before startRefresh so the reload that follows uses the
            // newly chosen tab.
            jumpStatePosition = select;
            initFragementView();
            xrefresh.startRefresh();
        }
    };

    /**
     * Turns the tab index into the four strings passed to init. For example, tab 4 passes ("2",
     * "", "0", "1") and tab 5 passes ("2", "", "1", ""), so those two tabs differ only in the
     * third and fourth values. An index outside 0 to 5 calls nothing and leaves the previous
     * filters in place.
     */
    private void initFragementView() {
        if (jumpStatePosition == 0) {//全部
            mIMyOrderPresenter.init("", "", "", "");
        } else if (jumpStatePosition == 1) {//待付款
            mIMyOrderPresenter.init("", "0", "", "1");
        } else if (jumpStatePosition == 2) {//待发货
            mIMyOrderPresenter.init("0", "", "", "1");
        } else if (jumpStatePosition == 3) {//待收货
            mIMyOrderPresenter.init("1", "", "", "1");
        } else if (jumpStatePosition == 4) {//待评价
            mIMyOrderPresenter.init("2", "", "0", "1");
        } else if (jumpStatePosition == 5) {//已完成
            mIMyOrderPresenter.init("2", "", "1", "");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键的键盘监听事件
            if (event.getAction() == KeyEvent.ACTION_DOWN) {// 响应按下事件
            }
        }
        // The back key always falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showMessage(String msg) {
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
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> orderListBeans) {
        // A null or empty list hides the container and shows the no-data text.
        if (orderListBeans == null || orderListBeans.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

        }
    }
}
