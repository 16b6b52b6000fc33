/*
 * Callbacks for the review screen: leave, show messages, bracket requests.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * 评价
 */

public interface IEvaluateOrderView {

    void back();

    void onRequestStart();

    void showMessage(String msg);

    void onRequestEnd();
}
