/*
 * View callbacks for request start and end, a message, and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IRetrieveView {
    void onRequestStart();

    void onRequestEnd();

    void showMession(String s);

    void back();
}
