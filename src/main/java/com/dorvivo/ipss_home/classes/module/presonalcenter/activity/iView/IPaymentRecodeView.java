/*
 * Callbacks for payment records: loading state, error text, a header string through initheart,
 * detail rows after a detail request succeeds, and the record list passed to isEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeDetailBean;

import java.util.ArrayList;

public interface IPaymentRecodeView {
    void initheart(String initheart);
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);

    void getDetialSuccess(ArrayList<PaymentRecodeDetailBean>  data);

    void isEmptyView(ArrayList<PaymentRecodeBean> list);
}
