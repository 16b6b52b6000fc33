/*
 * Declares binding an XRefreshView and fetching message data.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyMessagePresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getMsgData();
}
