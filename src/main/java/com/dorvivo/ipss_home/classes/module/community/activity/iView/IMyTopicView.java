/*
 * Callbacks for error text, request start and end, and delivery of a list of topic models through
 * is_no_data.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;

import java.util.ArrayList;

public interface IMyTopicView {

    void showErroeMsg(String str);

    void onRequestStart();

    void onRequestEnd();

    void is_no_data(ArrayList<MyPushTopicListBean.MyTopicModel> list);
}
