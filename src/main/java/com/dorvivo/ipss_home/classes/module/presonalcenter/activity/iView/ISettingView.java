/*
 * View callbacks for request start and end, messages, and an update dialog given a mandatory flag
 * and a download URL.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface ISettingView {
    void onRequestStart();

    void onRequestEnd();

    void showMession(String s);

    void showUpdateDialog(boolean isMustUpdate, String downUrl);
}
