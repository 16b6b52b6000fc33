/*
 * Declares callbacks for a list of chat manage beans, request start and end, and an error message.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;

import java.util.ArrayList;

public interface IManagerView {
    // presenter-->>GET_ROLE_LIST
    void is_no_data(ArrayList<ChatManageBean> list);
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String erroemsg);
}
