/*
 * Presenter contract for the visit record list: request one page by number and attach the
 * pull-to-refresh view.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IVisitRecodePresenter {
    void getVisitRecode(int pageNo);

    void initXrfreshView(XRefreshView xRefreshView);
}
