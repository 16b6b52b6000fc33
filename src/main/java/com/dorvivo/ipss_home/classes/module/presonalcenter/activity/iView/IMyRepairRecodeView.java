/*
 * Callbacks for the repair record list: loading state, error text, and is_no_data, which receives
 * the loaded records for the empty state.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;

import java.util.List;

public interface IMyRepairRecodeView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void is_no_data(List<MyRepairRecodeBean> myRepairRecodeBeans);
}
