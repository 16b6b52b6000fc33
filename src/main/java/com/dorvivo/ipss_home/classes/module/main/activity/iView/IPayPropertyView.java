/*
 * Declares callbacks that take house, community and state strings, text for the total and the
 * header, fee items, a select-all flag, request start and end, an error message and a list for the
 * empty check.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;

import java.util.List;

public interface IPayPropertyView {
    //presenter >>>>PAYMENT_ITEM_BILL_LIST
    void  getList(String houseId,String communityId,String nowState);
    void init(String allpay);
    void initheart(String infomation);
    void totalFee(List<PayPropertyBean.ObjectList.FeeList> list);
    //presenter >>>选择全部
    void initAllCheck(boolean isSelectAll);
    void onRequestStart();
    void onRequestEnd();
    void showErrmsg(String message);

    /**
     * Takes a raw List, so the compiler checks no element type for this argument.
     */
    void isEmptyView(List list);
}
