/*
 * Declares callbacks for request start and end, a list of strings, an error message and a code
 * name.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

public interface IParkingPaymentView {
    //view--->>PARKING_WAITING_PAY_LIST
    void onRequestStart();
    void initList(ArrayList<String> list);
    void onRequestEnd();
    void showErroeMsg(String erroeMsg);
    //view--->>PARKING_GET_INFO_BY_CODE
    void initCodeName(String codeName);

}
