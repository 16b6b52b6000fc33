/*
 * Callbacks for a screen that builds an invoice: loading state, messages, closing the screen, and
 * filling its fields from an InvoiceBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;

public interface ICreateVoiceView {
     void onRequestStart(boolean showLoading);
     void onRequestEnd();
     void showErroeMsg(String msg);
     void show(String msg);
     void back();

     void initInvoice(InvoiceBean orderBean);
    void showMessage(String msg);

}
