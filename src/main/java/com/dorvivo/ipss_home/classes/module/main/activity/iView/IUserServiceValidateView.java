/*
 * Declares callbacks to receive building, room, user relation and community lists, a message,
 * request start and end, and a back request.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UserRelateBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public interface IUserServiceValidateView {
    //USER_SERVICE_VALIDATE_BUILD_DATA
    void fillLdList(List<LdBean> list);
    //USER_SERVICE_VALIDATE_DATA
    void fillRoomNoList(List<RoomBean> list);
    //USER_SERVICE_VALIDATE
    void showMession(String erroeMap);
    void onRequestStart();
    void onRequestEnd();

    void fillUserRelateList(List<UserRelateBean> lsit);

    /**
     * Only this list parameter is an ArrayList; the other fill methods accept any List
     * implementation.
     */
    void fillCommunity(ArrayList<CommunityBean> allCommunityList);

    void back();
}
