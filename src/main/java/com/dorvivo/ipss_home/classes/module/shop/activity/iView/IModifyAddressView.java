/*
 * Callbacks for the edit-address screen: leave, errors, request bracketing.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * 修改地址
 */

public interface IModifyAddressView {
    void back();
    void showErrorMsg(String msg);
    void onRequestStart();
    void onRequestEnd();
}
