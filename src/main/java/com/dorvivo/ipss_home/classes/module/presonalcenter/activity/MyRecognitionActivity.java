/*
 * Lists the user's praise submissions, filtered by status tabs, with a button that opens the form
 * for a new one. The tab index is the shared state. It comes from the extras, picks the
 * highlighted tab, and is mapped through tab_state_list to the status code sent to
 * MyRecognitionPresenter. The presenter fills the content container and reports back through
 * initNodata. The list is reloaded for the current tab on each tab change and on every onResume.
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.activity.RecognitionApplyActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRecognitionView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRecognitionPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRecognitionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的表扬 列表
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class MyRecognitionActivity extends BaseActivity implements IMyRecognitionView {

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_over)
    @Click
    private TextView id_over;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.content)
    private LinearLayout content;

    private IMyRecognitionPresenter mPresenter;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    /**
     * Matches tab_state_list by index: label i is shown for status code i.
     */
    private List<String> tab_str_list;
    /**
     * Status codes sent to the presenter. "-1" sits under the 全部 label, and "1,2" joins two codes
     * in one tab.
     */
    private List<String> tab_state_list;

    /***
     * 过来的状态
     */
    int state = 0;


    @Override
    public void initPresenterComple() {
        mPresenter = new MyRecognitionPresenter(this, this, content);
    }

    @Override
    public void initView() {
        tvw_title.setText("我的表扬");
        id_over.setVisibility(View.VISIBLE);
        id_over.setText("表扬");

        // Calls the presenter here, so initPresenterComple must already have run.
        mPresenter.initXrfreshView(xRefreshView);
        initData();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "state" extra reads as 0, which is the first tab.
            state = bundle.getInt("state");
        }

        // Double-brace initialisation creates an anonymous ArrayList subclass that holds the five
        // entries.
        tab_str_list = new ArrayList<String>() {
            {
                add("全部");
                add("待受理");
                add("处理中");
                add("待回复");
                add("已完成");
            }
        };
        tab_state_list = new ArrayList<String>() {
            {
                add("-1");
                add("0");
                add("1,2");
                add("3");
                add("4");
            }
        };

        // Example: a state of 2 highlights 处理中, and onResume then requests codes "1,2".
        select_tag_view.setTabNumShow(5);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setShowTab(state);
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
    }

    /**
     * 改变状态
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int index) {
            // Old rows are removed before the request so items from the previous tab do not stay
            // on screen while the new ones load.
            content.removeAllViews();
            String tab_id = tab_state_list.get(index);
            // Keeping the index lets onResume reload the same tab on return, for example from the
            // new praise form.
            state = index;
            mPresenter.refreshData(tab_id);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Uses the stored index, so whichever tab was last chosen or passed in is requested again.
        mPresenter.refreshData(tab_state_list.get(state));
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // Opens the praise form without extras.
                getToActivity(RecognitionApplyActivity.class, null);
                break;
        }
    }



    @Override
    public void initNodata(List<MyPraiseBean> list) {
        // A null or empty list swaps the content area for the no-data text, and any entries swap
        // them back.
        if (list == null || list.size() <= 0) {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }
}
