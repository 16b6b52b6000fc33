/*
 * Callbacks for one complaint record: loading state, error text, and filling the screen from a
 * MyComplainDetailBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;

public interface IMyComplaintRecodeDetailView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void updateData(MyComplainDetailBean obj);
}
