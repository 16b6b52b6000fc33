/*
 * Callbacks for goods detail: the detail bean, a count, initOff, a GoodsList entry for
 * specifications, errors and loading.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;

/**
 * 商品详情
 */

public interface IGoodsDetailView {

    void initInfo(GoodDetailBean info);

    void initCount(int count);

    void initOff();

    void showErroeMsg(String msg);

    void onRequestStart();

    void onRequestEnd();

    void initSpecifications(GoodDetailBean.GoodsList goodsList);
}
