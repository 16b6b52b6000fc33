/*
 * Declares callbacks for going back, request start and end, and an error message.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IParkingPayView {
    //view-->>PARKING_PAY_ORDER_STATE
    void back();
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String erroeMsg);
}
