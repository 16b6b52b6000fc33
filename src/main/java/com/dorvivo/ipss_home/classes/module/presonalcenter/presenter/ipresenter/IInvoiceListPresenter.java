/*
 * Declares binding an XRefreshView and fetching the invoice list.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IInvoiceListPresenter{
    void initXrfreshView(XRefreshView xRefreshView);
    void getInvoiceList();
}
