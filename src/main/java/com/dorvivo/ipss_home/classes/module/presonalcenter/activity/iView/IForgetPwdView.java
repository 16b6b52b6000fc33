/*
 * Callbacks for password recovery: loading state, messages, going back, picking a community from a
 * list, and stopping a timer.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.ArrayList;

public interface IForgetPwdView {
    void back();
    void onRequestStart();
    void onRequestEnd();
    void showMession(String msg);
    void ChooseCid(ArrayList<CommunityBean> list);
    void cancelTimer();
}
