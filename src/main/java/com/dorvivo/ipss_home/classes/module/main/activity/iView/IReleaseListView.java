/*
 * Declares callbacks for request start and end, a message, and whether to show an empty view.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IReleaseListView {
    //RELEASE_HOUSE_INFO_LIST
    void onRequestStart(boolean flag);
    void  isShowEmptyView(boolean isShow);
    void showMessage(String s);
    void onRequestEnd();
}
