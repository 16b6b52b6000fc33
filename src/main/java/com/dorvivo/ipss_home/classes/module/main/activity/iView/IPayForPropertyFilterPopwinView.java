/*
 * Declares callbacks for receiving payment list beans, request start with a flag, an error message
 * and request end.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;

import java.util.List;

public interface IPayForPropertyFilterPopwinView {
    //GET_PAYHISTORY_LIST
    void update(List<HouseMonPaymentListBean> list);
    void onRequestStart(boolean flag);
    void showErrmsg(String msg);
    void onRequestEnd();

}
