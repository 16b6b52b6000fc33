/*
 * Callbacks for the add-to-cart popup: buy with a quantity, close, reset the count, messages and
 * loading state.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * 添加到商品购物车
 */

public interface IAddShopCartPopwinView {
    void buy(String num);           //加入购物车的商品数量

    void close();


    void initGoodsNum();

    void showMessage(String msg);
    void onRequestStart(boolean showDlg);

    void onRequestEnd();
}
