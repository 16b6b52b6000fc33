/*
 * Callbacks that ShopDetailActivity implements: the detail bean, errors, and the loading dialog
 * around requests.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;

/**
 * 商家详情
 */

public interface IShopDetailView {

    void initData(ShopDetailBean s);

    void showErroeMsg(String msg);

    void onRequestStart();

    void onRequestEnd();
}
