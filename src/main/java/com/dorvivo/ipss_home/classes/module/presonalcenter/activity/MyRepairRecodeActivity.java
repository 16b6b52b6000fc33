/*
 * Lists the user's repair requests under five status tabs. Each tab maps to a comma-separated set
 * of status codes sent to MyRepairRecodePresenter. tab_id holds the current set: it starts at "-1"
 * for the 全部 tab, may be preset from a "state" extra, changes with each tab selection and is
 * requested again on every onResume. The presenter fills the content container and calls back to
 * switch the empty view, show errors and manage the progress dialog.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRepairRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的报修
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class MyRepairRecodeActivity extends BaseActivity implements IMyRepairRecodeView {

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.content)
    private LinearLayout content;

    private IMyRepairRecodePresenter mPresenter;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    private List<String> tab_str_list;
    private List<String> tab_state_list;

    /**
     * The code set most recently requested or about to be requested. Unlike the other fields, it
     * is public.
     */
    public String tab_id = "-1";

    @Override
    public void initPresenterComple() {
        mPresenter = new MyRepairRecodePresenter(this, this, content);
        mPresenter.initXrfreshView(xRefreshView);
    }

    @Override
    public void initView() {
        tvw_title.setText("报修记录");
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Index of the tab to highlight. It stays 0, the all tab, without extras, and getInt also
        // gives 0 when the key is absent.
        int state = 0;
        if (bundle != null) {
            state = bundle.getInt("state");
            // The int is turned into text before comparing, which works the same as comparing the
            // number. Each branch picks the set that tab_state_list holds at that index. For
            // example, state 3 gives "5", and setShowTab(3) highlights 待评价. Values outside 1 to 4
            // leave tab_id at "-1".
            if ("1".equals(state + "")) { //待受理
                tab_id = "0";
            } else if ("2".equals(state + "")) { //处理中
                tab_id = "1,2,3,8";
            } else if ("3".equals(state + "")) {  //待评价
                tab_id = "5";
            } else if ("4".equals(state + "")) {  //已完成
                tab_id = "6,7,99";
            }
        }


        // Codes by tab index. Several raw statuses are grouped into one tab, for example 已完成
        // covers 6, 7 and 99.
        tab_state_list = new ArrayList<String>() {
            {
                add("-1"); //全部
                add("0"); //待受理
                add("1,2,3,8"); //处理中
                add("5"); //待评价
                add("6,7,99");  //已完成
            }
        };

        tab_str_list = new ArrayList<String>() {
            {
                add("全部");
                add("待受理");
                add("处理中");
                add("待评价");
                add("已完成");
            }
        };

        // setShowTab takes the raw state, which follows the label order 全部, 待受理, 处理中, 待评价, 已完成 for
        // values 0 to 4.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.setTabNumShow(5);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setShowTab(state);

    }

    /**
     * 改变报修状态
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {

        @Override
        public void onTabSelect(int i) {
            // The set is saved before loading so that onResume reloads the last chosen tab.
            tab_id = tab_state_list.get(i);
            mPresenter.refreshData(tab_id);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Requests whatever tab_id holds, so the preset from the extras or the last chosen tab is
        // what gets loaded on each resume.
        mPresenter.refreshData(tab_id);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void is_no_data(List<MyRepairRecodeBean> list) {
        // A null or empty list hides the content and shows the no-data text. Any entries reverse
        // that.
        if (list == null || list.size() <= 0) {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // Every request shows the blocking dialog, and onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
