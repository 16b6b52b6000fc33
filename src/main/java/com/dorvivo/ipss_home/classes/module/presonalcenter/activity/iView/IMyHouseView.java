/*
 * Callbacks for the house screen: loading state and error text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IMyHouseView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
}
