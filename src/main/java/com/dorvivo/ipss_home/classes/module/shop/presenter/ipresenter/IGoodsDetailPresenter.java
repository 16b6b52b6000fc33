/*
 * Contract for goods detail: fetch details by goods and shop id, show a purchase popup anchored to
 * a view, and load the cart count.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.view.View;

import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;

public interface IGoodsDetailPresenter {

    //商品详情信息
    void getGoodsDetail(String goodsId,String shopId);
    //立即购买弹出窗
    void showPopupWindow(GoodDetailBean.GoodsList goodsList, View view, String type);

    //获取购物车数量
    void getCount();

    boolean isClose();
}
