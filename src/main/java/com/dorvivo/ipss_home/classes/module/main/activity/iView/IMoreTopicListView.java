/*
 * Declares callbacks that receive topic entries and topic types as ArrayLists, plus an error
 * message and request start and end signals.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.ArrayList;

public interface IMoreTopicListView {
    //TOPIC_SEARCH(全部，精选)
    void isNoData(ArrayList<TopicBean.TopicList> object);
    //TOPIC_TYPE
    void fillData(ArrayList<TopicTypeBean> typeBeanArrayList);
    void showErroeMsg(String erroemsg);
    void onRequestStart();
    void onRequestEnd();
}
