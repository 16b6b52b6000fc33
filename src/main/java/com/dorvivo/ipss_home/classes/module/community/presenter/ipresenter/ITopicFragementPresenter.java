/*
 * Presenter contract: fetch topics by an int aroundCommunity, a category id and a keyword, fetch
 * the categories, and bind a refresh view.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ITopicFragementPresenter {
    void getTopicList(int aroundCommunity, String categoryId, String keyword);
    void getPushTopicCategory();
    void initXrfreshView(XRefreshView xRefreshView);
}
