/*
 * Declares repair item loading by type id and XRefreshView setup, both void.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IRepairItemListPresenter
{
    void getRepairItemList(String typeId);

    void initXrfreshView(XRefreshView xRefreshView);
}
