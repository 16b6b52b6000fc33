/*
 * Callbacks for error text, request start and end, and a list of chat group entries delivered
 * through isNoData.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

import java.util.ArrayList;

public interface INearByFragementView {

    void showErroeMsg(String str);

    void onRequestStart();

    void onRequestEnd();

    void isNoData(ArrayList<ChatgroupBean.ChatgroupList> list);
}
