/*
 * Declares callbacks for going back, request start and end, a house info list and an error
 * message.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.List;

public interface IRecognitionApply {
    //HOUSE_LIST
    void back();
    void onRequestStart();
    void onRequestEnd();

    void updateData(List<HouseInfoBean> list);

    void showErroeMsg(String erroeMsg);
}
