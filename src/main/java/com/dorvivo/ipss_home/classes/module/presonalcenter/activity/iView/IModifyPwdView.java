/*
 * Callbacks for changing a password: loading state, messages and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IModifyPwdView {
    void back();
    void onRequestStart();
    void onRequestEnd();
    void showMession(String txt);
}
