/*
 * Declares callbacks for request start with a loading flag, request end, a message and a list of
 * strings.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

public interface IMyEntranceGuardView {
    //my_entrance_guard
    void onRequestStart(boolean isShowLoading);
    void showMessage(String messgage);
    void isNoData(ArrayList<String> list);
    void onRequestEnd();
}
