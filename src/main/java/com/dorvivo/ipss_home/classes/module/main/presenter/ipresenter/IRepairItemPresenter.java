/*
 * Declares repair item loading that takes no arguments, plus XRefreshView setup.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IRepairItemPresenter
{
    void getRepairItemList();

    void initXrfreshView(XRefreshView xRefreshView);
}
