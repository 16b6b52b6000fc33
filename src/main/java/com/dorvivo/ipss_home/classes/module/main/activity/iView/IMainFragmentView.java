/*
 * Declares the callbacks an implementer provides to receive menu items, topic lists, communities,
 * index data, a community id, announcement details and messages, plus a navigation request.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public interface IMainFragmentView {
    //MAIN_MENU
    void showMainMenu(List<MenuBean> data);
    //TOPIC_SEARCH (我的、常用话题)
    void isNoData(ArrayList<TopicBean.TopicList> object);
    //USER_HOUSE_LIST
    void fillData(ArrayList<CommunityBean> allCommunityList);
    //GET_INDEX_DATA
    void setIndexData(IndexDataBean indexDataBean);
    // 依赖关系0  COMMUNITY_VALIDATE_STATE
    void updateCommunityValidateState(String communityId);
    /**
     * The target class is bounded to BaseActivity subtypes, and the two flags are boxed Booleans,
     * so an implementation that unboxes a null flag will throw a NullPointerException.
     */
    void getToActivity(Class<? extends BaseActivity> toClass, Bundle bundle, Boolean isNeedLogin, Boolean isFinish);
    //GET_APP_NOTICE_DETAIL
    void goDetail(CommunityAnBean communityAnBean);
    void showMessage(String message);
}
