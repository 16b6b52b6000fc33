/*
 * Declares XRefreshView setup and a payment history query that takes no arguments, both void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IPaymentHistoryPresenter
{
    /*刷新*/
    void initXrfreshView(XRefreshView xRefreshView);

    void getPaymentHistory();
}
