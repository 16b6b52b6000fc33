/*
 * Declares binding an XRefreshView and fetching room data.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyHousePresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getRoomData();
}
