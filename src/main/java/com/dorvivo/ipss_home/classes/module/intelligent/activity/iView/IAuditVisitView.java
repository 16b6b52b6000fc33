/*
 * Callbacks for a visit-audit screen: error text, going back, request start and end, and loading
 * one `VisitRecodeBean` record.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;

public interface IAuditVisitView {

    void showMession(String err);

    void back();

    void onRequestStart();

    void onRequestEnd();

    void initData(VisitRecodeBean visitRecodeBean);
}
