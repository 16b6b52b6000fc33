/*
 * Contract for loading a shop's details and its product list, both keyed by shop id.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IShopDetailPresenter {


    //商店详情
    void getShopDetail(String shopId);
    //商品列表
    void getProductList(String shopId);


}
