/*
 * Declares binding an XRefreshView, loading data by type, three id-based detail loaders, and a
 * read call for an id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyMsgPresenter {

    void initXrfreshView(XRefreshView xRefreshView);
    void loadData(String type);
    void loadLeaseDetail(String id);
    void loadDataDetail(String id);
    void loadDetail(String id);
    void read(String id);
}
