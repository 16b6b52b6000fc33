/*
 * Declares binding an XRefreshView and fetching a relationship list for an id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyRelationshipPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getList(String id);
}
