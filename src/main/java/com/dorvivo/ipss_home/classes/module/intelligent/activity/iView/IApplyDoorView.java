/*
 * Callbacks for a door-access application screen: show an error, fill the `HouseBean` room list,
 * go back, and mark request start and end.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;

import java.util.List;

public interface IApplyDoorView {

    void showMession(String err);

    void fillRoomNoList(List<HouseBean> houseList);

    void back();

    void onRequestStart();

    void onRequestEnd();

}
