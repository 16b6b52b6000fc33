/*
 * Declares binding an XRefreshView, plus separate load and refresh calls that each take an id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyComplaintRecodePresenter {
     void initXrfreshView(XRefreshView xRefreshView);
     void loadData(String id);
     void refreshData(String id);
}
