/*
 * Contract for the order list: wire an XRefreshView and a LinearLayout, load orders by integer
 * status, pass paging arguments as strings, and cancel an order by id.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

public interface IMyOrderPresenter {
    void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout emptyLayout);

    //获取订单列表
    void getOrder(int status);

    void init(String type, String load_type, String id, String pageSize);

    void cancelOrder(String orderId);
}
