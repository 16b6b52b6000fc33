/*
 * Declares binding an XRefreshView and a list fetch named getInvoiceList.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IPointListPresenter{
    void initXrfreshView(XRefreshView xRefreshView);
    void getInvoiceList();
}
