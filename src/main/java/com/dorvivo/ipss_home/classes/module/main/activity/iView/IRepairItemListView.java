/*
 * Declares callbacks for request start with a flag, a message, a list of repair items and request
 * end.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;

import java.util.List;

public interface IRepairItemListView {
    //repair_repairList
    void onRequestStart(boolean flag);
    void showMessage(String messgage);
    void initRepairItem(List<RepairItem> list);
    void onRequestEnd();
}
