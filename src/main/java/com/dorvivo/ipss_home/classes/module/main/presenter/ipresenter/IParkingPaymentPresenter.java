/*
 * Declares checking a parking code, loading code history, and XRefreshView setup, all void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IParkingPaymentPresenter
{
    void checkCode(String parkingCode);

    void getCodeHistory();

    void initXrfreshView(XRefreshView xRefreshView);
}
