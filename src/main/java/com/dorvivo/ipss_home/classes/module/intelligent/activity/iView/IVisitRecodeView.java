/*
 * Callbacks for the visitor-record list: messages, request start (`isLoad` chooses whether a
 * dialog appears), request end, and the empty-or-not check on results.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;

import java.util.ArrayList;

public interface IVisitRecodeView {

    void showMessage(String errMessage);

    void onRequestStart(boolean isLoad);

    void onRequestEnd();

    void isNoData(ArrayList<VisitRecodeBean> visitRecodeBeans);
}
