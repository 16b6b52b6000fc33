/*
 * Declares callbacks for request start and end and a message, plus isNoData, which receives the
 * payment history list.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;

import java.util.ArrayList;

public interface IPaymentHistoryView {
    //payment_history
    void onRequestStart();
    void showMessage(String messgage);
    void isNoData(ArrayList<PaymentHistoryBean> PaymentHistoryBeans);
    void onRequestEnd();
}
