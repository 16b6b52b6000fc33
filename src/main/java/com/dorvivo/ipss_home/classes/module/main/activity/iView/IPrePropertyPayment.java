/*
 * Declares callbacks that receive house info and item lists, points data, and an isEmptyData
 * signal with no arguments; unlike the sibling views it has no request start or end methods.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;

import java.util.List;

public interface IPrePropertyPayment {
    //pre_property_payment》》》》USER_HOUSE_LIST
    void updateData(List<HouseInfoBean> list);

    void initItem(List<ItemBean> itemList);

    void callPointsData(PointsBean pointsBean);

    void isEmptyData();
}
