/*
 * Declares adding goods, given by resource, goods and SKU ids and a quantity, to a shopping cart.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IH5Presenter {
    void enterShopCart(String resourceId, String goodsId,String skuId, String quantity);
}
