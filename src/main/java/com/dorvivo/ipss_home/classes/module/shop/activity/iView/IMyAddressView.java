/*
 * Callbacks for the address list: report a chosen address, messages and loading, and
 * showEmptyView, which receives the current list.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;

import java.util.ArrayList;

/**
 * 我的邮寄地址
 */

public interface IMyAddressView {

    void selectedAddress(AddressBean address);

    void showMessage(String msg);
    void onRequestStart();
    void onRequestEnd();

    void showEmptyView(ArrayList<AddressBean> list);
}
