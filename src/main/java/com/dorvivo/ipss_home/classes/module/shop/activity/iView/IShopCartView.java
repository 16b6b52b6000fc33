/*
 * Cart callbacks: initAllCheck with and without a flag, two totals as text, updateExchange,
 * messages, loading with a flag, and the section list for showEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;

import java.util.List;

/**
 * 购物车
 */

public interface IShopCartView {

    void initAllCheck();
    void initTotalPrice(String totalPrice);
    void initAllCheck(boolean b);

    void showMessage(String msg);
    void onRequestStart(boolean bool);
    void onRequestEnd();

    void updateExchange();
    void initTotalNewPrice(String totalPrice);

    void showEmptyView(List<ShopCartBean> sectionList);
}
