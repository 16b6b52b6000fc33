/*
 * Callbacks for the complaint record list: loading state, error text, and is_no_data, which
 * receives the list to set the empty state.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;

import java.util.ArrayList;

public interface IMyComplaintRecodeView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void is_no_data(ArrayList<MyComplaintBean> list);
}
