/*
 * Declares XRefreshView setup that also receives status, year, month and a position, plus a
 * payment query that takes no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ICarMakeAnAppointmentHistoryPresenter
{
    /*刷新数据*/
    void initXrfreshView(XRefreshView xRefreshView, String status, String year, String month, int pos);

    /*是否包月*/
    void getPaymentHistory();
}
