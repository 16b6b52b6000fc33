/*
 * Callbacks for personal info: loading state, error text, going back or finishing the activity,
 * and filling fields from a ValidatePersonInfo.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;

public interface IPersonInfoView {
    void back();
     void onRequestStart();
     void onRequestEnd();
     void showErroeMsg(String msg);
     void finishActivity();
     void initInfo(ValidatePersonInfo validatePersonInfo);
}
