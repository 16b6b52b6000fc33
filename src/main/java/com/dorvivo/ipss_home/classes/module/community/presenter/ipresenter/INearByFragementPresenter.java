/*
 * Presenter contract with one method that binds an XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface INearByFragementPresenter {
    void initXrfreshView(XRefreshView xrefreshView);
}
