/*
 * Callbacks for the relationship list: loading state, error text, and is_no_data, which receives
 * the loaded list for the empty state.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;

import java.util.ArrayList;

public interface IMyRelationshipView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void is_no_data(ArrayList<MyRelationshipBean> list);
}
