/*
 * Declares binding an XRefreshView, fetching the invoice list, and an init call that takes a room
 * id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IInvoiceNewListPresenter{
    void initXrfreshView(XRefreshView xRefreshView);
    void getInvoiceList();
    void init(String roomId);
}
