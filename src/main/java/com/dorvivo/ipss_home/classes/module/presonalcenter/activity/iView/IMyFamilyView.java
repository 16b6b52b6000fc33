/*
 * Callbacks for the family screen: loading state, messages, the family member list, and the house
 * list. It also has a refresh request through refData and an order list passed to showEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseList;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public interface IMyFamilyView {
    void onRequestStart();
    void onRequestEnd();
    void showFamilyList(List<MyFamily> list);
    void showMessage(String msg);
    void showEmptyView(ArrayList<OrderBean.OrderListBean> list);
    void showHouseInfoView(List<HouseList> houseList);
    void refData();
}
