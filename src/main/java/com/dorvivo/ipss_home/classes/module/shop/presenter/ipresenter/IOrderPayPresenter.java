/*
 * Contract for paying an order, given its id and its price as strings.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IOrderPayPresenter {
    //支付
    void submit(String orderId,String price);
}
