/*
 * Declares tab loading, list loading by category id, detail loading by id, and XRefreshView setup,
 * all void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ICommunityAnPresenter
{
    void loadTabData();

    void loadData(String categoryId);

    void loadDataDetail(String detailId);

    void initXrfreshView(XRefreshView xRefreshView);
}
