/*
 * Callbacks for order detail: receives the Order part of OrderDetailBean, plus errors and loading.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;

/**
 * 订单详情
 */

public interface IMyOrderDetailView {

    void initData(OrderDetailBean.Order order);


    void showErroeMsg(String msg);

    void onRequestStart();

    void onRequestEnd();
}
