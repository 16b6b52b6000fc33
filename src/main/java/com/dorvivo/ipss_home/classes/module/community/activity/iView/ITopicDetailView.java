/*
 * Implemented by TopicDetailActivity, whose initData accepts a null bean and then keeps the old
 * views.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;

public interface ITopicDetailView {

    void showErroeMsg(String str);

    void onRequestStart();

    void onRequestEnd();

    void initData(TopicDetailBean bean);
}
