/*
 * Callbacks for order confirmation: address list, points offer, total as text, leaving, messages
 * and loading, where onRequestStart says whether to show a dialog.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;

import java.util.List;

/**
 * 确认订单
 */

public interface IConfirmOrderView {

    void initAddress(List<AddressBean> list);

    void showPoint(PointsBean points);

    void showMessage(String msg);
    void onRequestStart(boolean showDlg);
    void onRequestEnd();

    void initTotal(String totalAmount);

    void back();
}
