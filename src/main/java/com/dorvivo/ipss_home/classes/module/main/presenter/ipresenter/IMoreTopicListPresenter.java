/*
 * Declares topic loading by page, category and search key, category loading, and XRefreshView
 * setup that takes the same three arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMoreTopicListPresenter
{
    void getTopicList(int page, String categoryId, String searchKey);

    void getPushTopicCategory();

    void initXrfreshView(XRefreshView xRefreshView, int page, String categoryId, String searchKey);
}
