/*
 * Callbacks for one repair record: loading state, error text, and filling the screen from a
 * MyRepairRecodeDetailBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;

public interface IMyRepairRecodeDetailView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void updateData(MyRepairRecodeDetailBean obj);
}
