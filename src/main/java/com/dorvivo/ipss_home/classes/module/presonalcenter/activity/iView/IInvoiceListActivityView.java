/*
 * Callbacks for an invoice list: loading state with an optional spinner, a message, and the loaded
 * list passed to showEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;

import java.util.ArrayList;

public interface IInvoiceListActivityView {
     void onRequestStart(boolean showLoading);
     void onRequestEnd();
     void showEmptyView(ArrayList<InvoiceBean> list);
    void showMessage(String msg);
}
