/*
 * Declares a release query that takes no arguments and XRefreshView setup.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IReleaseResourcesPresenter
{
    void getRelease();

    void initXrfreshView(XRefreshView xRefreshView);
}
