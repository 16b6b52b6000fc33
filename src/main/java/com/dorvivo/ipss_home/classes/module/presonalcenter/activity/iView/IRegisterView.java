/*
 * View callbacks: cancel a timer, submit, request start and end, show a message, and pick from a
 * CommunityBean list.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.ArrayList;

public interface IRegisterView {
    void cancelTimer();

    void submit();

    void onRequestStart();

    void onRequestEnd();

    void showMession(String s);

    void ChooseCid(ArrayList<CommunityBean> communityBean);
}
