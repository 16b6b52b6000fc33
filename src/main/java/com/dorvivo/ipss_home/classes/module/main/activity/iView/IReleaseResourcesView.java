/*
 * Declares callbacks for request start with a flag, a message, request end, and a list of resource
 * beans passed to the empty-view method.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;

import java.util.ArrayList;

public interface IReleaseResourcesView {
    //RELEASE_SELL_DATA
    void onRequestStart(boolean flag);
    void showMessage(String message);
    void isShowEmptyView(ArrayList<ReleaseResourcesBean> list);
    void onRequestEnd();
}
