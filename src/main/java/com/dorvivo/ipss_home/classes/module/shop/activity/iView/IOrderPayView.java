/*
 * Callbacks for order payment: messages and request start/end.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * 订单支付
 */

public interface IOrderPayView {

    void showMessage(String msg);

    void onRequestStart();

    void onRequestEnd();
}
