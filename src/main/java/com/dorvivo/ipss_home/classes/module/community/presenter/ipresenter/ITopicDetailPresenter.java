/*
 * Presenter contract keyed by a topic id: fetch the detail and the comments, show a comment
 * dialog, call getTopicZan and showJubaoDialog, and bind an XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ITopicDetailPresenter {
    /**
     * 获取话题详情
     * @param topicId
     */
    void getTopicDetail(String topicId);

    /**
     * 获取话题评论列表
     * @param topicId
     */
    void getTopicCommentList(String topicId);
    /**
     * 显示评论dialog评论
     * @param topicId
     */
    void showCommentDialog(String topicId);
    void getTopicZan(String topicId);
    void showJubaoDialog(String topicId);
    void initXrfreshView(XRefreshView xRefreshView);
}
