/*
 * Declares XRefreshView setup and loading a management list chosen by a type string.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IManagerPresenter
{
    void initXrfreshView(XRefreshView xRefreshView);

    void getManageList(String type);
}
