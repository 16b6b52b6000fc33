/*
 * Declares three void operations: loading details by order id, setting up an XRefreshView, and a
 * payment query that takes no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ICarMakeAnAppointmentDetailPresenter
{
    /*获取详情信息*/
    void getDetailInfo(String orderId);

    /*初始化XRefreshView*/
    void initXrfreshView(XRefreshView xRefreshView);

    /*是否可支付接口*/
    void getPaymentHistory();
}
