/*
 * Callbacks for invoicing records: loading state, error text, a header string through initheart,
 * detail results, and the list passed to isEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoicingRecodeBean;

import java.util.ArrayList;

public interface IInvoicingRecodeView {
    void initheart(String initheart);
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void getDetialSuccess(ArrayList<InvoicingRecodeBean>  data);
    void isEmptyView(ArrayList<InvoicingRecodeBean> list);
}
