/*
 * Shows notices grouped by category tabs in a pull-to-refresh list. The presenter owns the list
 * inside content and the refresh view. The activity asks the presenter for categories;
 * updateTabData fills the tag view and loads the first category. Tab taps load another category by
 * id, isEmptyView switches between the list and the empty label, and goDetail opens a notice's
 * detail URL in H5Activity.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICommunityAnnouncement;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.CommunityAnPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICommunityAnPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_head_list)
@Head(R.layout.activity_head)
public class CommunityAnnouncementActivity extends BaseActivity implements ICommunityAnnouncement {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * Built with the content container, which the presenter fills with the notice list.
     */
    private ICommunityAnPresenter mPresenter;

    /**
     * tab_list and tab_str_list run in parallel: index i in both refers to the same category.
     */
    private List<CommunityAnTabBean> tab_list;
    private List<String> tab_str_list;



    @Override
    public void initPresenterComple() {
        mPresenter = new CommunityAnPresenter(this,this, content);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("通知公告");

        // The refresh view is bound to the presenter before any data is requested.
        mPresenter.initXrfreshView(xRefreshView);
        initData();
    }

    private void initData() {
        tab_list = new ArrayList<>();
        tab_str_list = new ArrayList<>();
        // The listener is registered before the tabs load, so a tap after initView always finds
        // it.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);

        mPresenter.loadTabData();
    }

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // position indexes tab_list, which lines up because the tag view was built from
            // tab_str_list in the same order.
            String noticeCategoryId = tab_list.get(position).noticeCategoryId;
              mPresenter.loadData(noticeCategoryId);
        }
    };



    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }



    @Override
    public void goDetail(CommunityAnBean bean) {
        if(bean != null){
            Bundle b = new Bundle();
            b.putString("titleName", bean.getTitle());
            b.putString("url",bean.getDetailUrl());
            b.putBoolean("isNotNeedLogin",false);
            getToActivity(H5Activity.class,b);
        }
    }

    @Override
    public void updateTabData(List<CommunityAnTabBean> tab_list1) {
        // Clearing before adding replaces the tabs, so repeated calls never duplicate them.
        tab_list.clear();
        tab_str_list.clear();
        tab_list.addAll(tab_list1);
        for(CommunityAnTabBean  bean:tab_list){
            tab_str_list.add(bean.categoryName);
        }
        select_tag_view.initView(tab_str_list);

        // The first category is loaded directly, which requires tab_list1 to have at least one
        // entry.
        mPresenter.loadData(tab_list1.get(0).noticeCategoryId);
    }

    @Override
    public void isEmptyView(List<CommunityAnBean> data) {
        // A null or empty list shows the no_data label in place of the content.
        if( data == null || data.size()<=0){
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }else {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }
}
