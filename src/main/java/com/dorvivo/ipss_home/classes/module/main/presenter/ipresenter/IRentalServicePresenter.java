/*
 * Declares rental list loading with or without paging, popup hiding, lease filter and sort setup,
 * and XRefreshView setup that is handed a context, an empty-state layout, an ExpandTabView and a
 * content layout.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;

public interface IRentalServicePresenter
{
    void getRentalServiceList();

    /**
     * Overload that takes an explicit page and page size, which the no-argument form does not.
     */
    void getRentalServiceList(int page, int mPageSize);

    void hidePopwindow();

    /*租赁列表筛选初始化,租赁分类*/
    void initOrderState(String leaseIds, int position);

    /*排序规则*/
    void setSortFilter(String sort);

    /**
     * 初始化XrefreshView
     */
    void initXrfreshView(Context mContext, XRefreshView mXRefrshview, LinearLayout commonEmpty, ExpandTabView expandTabView, LinearLayout mContentView);
}
