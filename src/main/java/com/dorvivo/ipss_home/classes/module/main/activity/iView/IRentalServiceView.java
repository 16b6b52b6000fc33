/*
 * Declares callbacks for request start, a message, empty-view and refresh flags, and request end,
 * which is the only one that receives a Context.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.content.Context;

public interface IRentalServiceView {
    //REPAIR_APPLY
    void onRequestStart(boolean flag);
    void showMessage(String messgage);
    void isShowEmptyView(boolean flag);
    void onRequestEnd(Context context);

    void canRefresh(boolean flag);
}
