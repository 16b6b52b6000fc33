/*
 * Contract for list presenters: it declares set-up for a StickyListHeadersListView and an
 * XRefreshView, a data load, and two boolean checks on the sticky list.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.view.stickyListView.StickyListHeadersListView;

public interface IBasePresenter {
    void initStickyView(StickyListHeadersListView listView, Context context);
    void initRreshView(XRefreshView refreshView, Context context);
    void initData();
    boolean isRefresh(StickyListHeadersListView stickyListHeadersListView);
    boolean isRefreshBottom(StickyListHeadersListView listHeadersListView);
}
