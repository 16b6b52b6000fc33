/*
 * Lists the user's related people in two tabs, family and tenants. Each tab maps to a relationship
 * code sent to MyRelationshipPresenter. tab_id holds the current code: initData sets it to the
 * first tab, each tab selection replaces it, and every onResume requests it again. The presenter
 * fills the content container and calls back to switch the empty view, show errors and open or
 * close the progress dialog around requests.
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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRelationshipView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRelationshipPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRelationshipPresenter;

import java.util.ArrayList;
import java.util.List;

/*************************
 * 我的关系
 *************************/
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class MyRelationshipActivity extends BaseActivity implements IMyRelationshipView {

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
    private IMyRelationshipPresenter iMyRelationshipPresenter;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    /**
     * Labels and codes are matched by index: 家人 goes with "3" and 租客 with "2".
     */
    private List<String> tab_str_list;
    private List<String> tab_state_list;
    /**
     * Starts at "3", the same code as the first tab, so it already holds a valid code before
     * initData sets it.
     */
    private String tab_id = "3";

    @Override
    public void initView() {
        tvw_title.setText("我的关系");
        initData();
    }

    @Override
    public void initPresenterComple() {
        iMyRelationshipPresenter = new MyRelationshipPresenter(this, this, content);
        // Hands the pull-to-refresh view to the presenter. The presenter must exist before
        // onResume calls getList on it.
        iMyRelationshipPresenter.initXrfreshView(xRefreshView);
    }

    private void initData() {

        tab_state_list = new ArrayList<String>() {
            {
                add("3");
                add("2");
            }
        };

        tab_str_list = new ArrayList<String>() {
            {
                add("家人");
                add("租客");
            }
        };

        // The listener is attached before setShowTab(0), so any callback fired while the first tab
        // is highlighted already reaches the presenter.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.setTabNumShow(5);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setShowTab(0);
        // Sets the code back to the first tab, so the first onResume loads family entries.
        tab_id = tab_state_list.get(0);
    }

    /**
     * 切换关系类型
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {

        @Override
        public void onTabSelect(int index) {
            // The code is stored before loading so that onResume later reloads the tab the user
            // last chose.
            tab_id = tab_state_list.get(index);
            iMyRelationshipPresenter.getList(tab_id);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab each time the screen returns to the foreground.
        iMyRelationshipPresenter.getList(tab_id);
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
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }


    @Override
    public void is_no_data(ArrayList<MyRelationshipBean> list) {
        // A null or empty list hides the content and shows the no-data text. Otherwise it does the
        // reverse.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestStart() {
        // There is no flag here, unlike the message screen, so every request shows the blocking
        // dialog until onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
