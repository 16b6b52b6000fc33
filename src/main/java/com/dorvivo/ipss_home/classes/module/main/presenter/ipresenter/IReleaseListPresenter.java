/*
 * Declares release list loading and XRefreshView setup, both void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IReleaseListPresenter
{
    void getReleaseList();

    void initXrfreshView(XRefreshView xRefreshView);
}
