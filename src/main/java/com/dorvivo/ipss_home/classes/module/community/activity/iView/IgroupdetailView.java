/*
 * Callbacks for filling group detail, request start and end, going back and showing a message.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.GroupDetailBean;

public interface IgroupdetailView {

    void fillData(GroupDetailBean bean);


    void onRequestStart();

    void onRequestEnd();

    void goBack();

    void showMessage(String str);
}
