/*
 * Callbacks a presenter uses for loading state, error text and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IEvaluateView {
    void back();
     void onRequestStart(boolean showLoading);
     void onRequestEnd();
     void showErroeMsg(String msg);
}
