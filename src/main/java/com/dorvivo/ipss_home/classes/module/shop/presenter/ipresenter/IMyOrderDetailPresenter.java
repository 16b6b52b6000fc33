/*
 * Contract for loading one order's details by its string id.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IMyOrderDetailPresenter {

    //我的订单详情列表
    void getMyOrderDetail(String id);

}
