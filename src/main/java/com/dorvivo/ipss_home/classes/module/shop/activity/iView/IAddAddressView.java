/*
 * Callbacks for the add-address screen: leave, show errors, bracket requests.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * 添加收货地址
 */

public interface IAddAddressView {


    void back();

    void showErrorMsg(String msg);
    void onRequestStart();
    void onRequestEnd();
}
