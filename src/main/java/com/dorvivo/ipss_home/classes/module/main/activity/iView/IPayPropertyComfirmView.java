/*
 * Declares callbacks for going back, receiving points data, request start and end, and an error
 * message.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;

public interface IPayPropertyComfirmView {
    // view->>> pay_property_confirm ->>>presenter
    void back();
    void callPointsData(PointsBean pointsBean);

    void onRequestStart();

    void showErrmsg(String msg);

    void onRequestEnd();
}
