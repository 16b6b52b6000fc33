/*
 * Declares, with no implementation, callbacks for receiving house and channel lists, a message
 * string, a back request and request start and end signals.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ChannelInfo;

import java.util.List;

public interface IApplyCarManagerView {
   //APPLY_CAR_MANAGER_INFO
    void back();
    void fillRoomNoList(List<HouseBean> list);
    void channelData(List<ChannelInfo> channelInfo);
    void showMession(String erroeMsg);
    void onRequestStart();
    void onRequestEnd();
}
