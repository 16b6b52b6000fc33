/*
 * Contract for order confirmation: load addresses, build the order from cart entries and their
 * goods, set the total, choose a coupon and submit. Amounts and ids are strings, and the interface
 * itself enforces no call order.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;

import java.util.List;

public interface IConfirmOrderPresenter {
    //获取地址列表
    void getAddressList();
    //初始化订单列表
    void initOrderList(List<ShopCartBean> list, List<ShopCartBean.Goods> glist);
    //初始化优惠券，以及全部价格
    void initTotal(String total);
    //提交支付
    void confirmOrder(String adrId,String msg,boolean selectAll,String sc);
    //选择优惠券
    void getExchange(String goodsId,String total);

}
