/*
 * Declares binding an XRefreshView, fetching a community list by id, and fetching a code list.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ISelectOrgPresenter {
        void initXrfreshView(XRefreshView xRefreshView);
        void getCommunityList(String id);
        void getCodeList();
}
