/*
 * Callbacks for error text, topic types, request start and end, and topic lists; unlike the other
 * views here, it must also supply stored user info through loadUserInfo.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.util.ArrayList;

public interface ITopicFragementView {

    void showErroeMsg(String str);

    void fillData(ArrayList<TopicTypeBean> list);

    void onRequestStart();

    void onRequestEnd();

    UserInfoBean loadUserInfo();

    void isNoData(ArrayList<TopicBean.TopicList> list);
}
