/*
 * Contract for an address list wired to an XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyAddressPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
}
