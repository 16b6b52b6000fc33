/*
 * Declares record loading by page number and XRefreshView setup, both void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyEntranceGuardPresenter
{
    void getRecode(int page);

    void initXrfreshView(XRefreshView xRefreshView);
}
