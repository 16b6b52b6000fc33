/*
 * Presenter contract: bind an XRefreshView and delete a comment by a String id.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyCommentPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void deleteComment(String topicId);
}
