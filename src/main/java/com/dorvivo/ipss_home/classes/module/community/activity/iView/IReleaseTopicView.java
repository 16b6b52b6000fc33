/*
 * Callbacks for error text, topic type lists, request start and end, and a back action.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.ArrayList;

public interface IReleaseTopicView {

    void showErroeMsg(String str);

    void fillData(ArrayList<TopicTypeBean> list);

    void onRequestStart();

    void onRequestEnd();

    void back();
}
