/*
 * Declares callbacks for a back request, request start and end signals, a list of house info and
 * an error message; the interface holds no state.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface IApplyRepairView {
    // view >> presenter  APPLY_REPAIR_ONLINE
    void back();
    void onRequestStart();
    void onRequestEnd();
    // presenter >> view GET_HOUSE_INFO_LIST
    void updateData(ArrayList<HouseInfoBean> house);
    void showErroeMsg(String erroeMsg);
}
