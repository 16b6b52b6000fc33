/*
 * Presenter contract: bind an XRefreshView and delete a topic by a String id.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyTopicPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void deleteTopic(String topicId);
}
