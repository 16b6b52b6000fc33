/*
 * Contract for adding an item to the cart, with total, index and id passed as strings.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IAddShopCartPopwinPresenter {
    //加入购物车
    void enterShopCart(String total,String index,String id);
}
