/*
 * Declares callbacks for request start and end, a message, a list of date strings and a list of
 * time beans.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;

import java.util.List;

public interface ISelectTimeView {
    // view->>>presenter APPOINTMENT_TIME
    void onRequestStart(boolean flag);
    void showMessage(String messgage);
    void initDate(List<String> list);
    void initTime(List<TimeBean> list);

    void onRequestEnd();
}
