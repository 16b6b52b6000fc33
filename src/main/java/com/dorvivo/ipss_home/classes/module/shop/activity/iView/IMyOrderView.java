/*
 * Callbacks for the order list: messages, loading, and showEmptyView receiving the list of
 * OrderListBean entries.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;

public interface IMyOrderView {

    void showMessage(String msg);

    void onRequestStart();

    void onRequestEnd();

    void showEmptyView(ArrayList<OrderBean.OrderListBean> list);
}
