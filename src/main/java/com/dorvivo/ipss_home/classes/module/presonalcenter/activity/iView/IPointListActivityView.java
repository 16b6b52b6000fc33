/*
 * View callbacks for a request: start with a refresh flag, end, a message, and the resulting
 * PointBean list.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PointBean;

import java.util.ArrayList;

public interface IPointListActivityView {
    void onRequestStart(boolean isRefresh);

    void onRequestEnd();

    void showMessage(String message);

    void showEmptyView(ArrayList<PointBean> lpointBeanArrayList);

}
