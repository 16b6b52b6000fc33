/*
 * Callbacks for chat groups: loading state, messages, going back, and reloading the group list.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IMyChatGroupView {
    void goBack();
    void onRequestStart(boolean showLoading);
    void onRequestEnd();
    void showMession(String txt);
    void getChatgroupList();
}
