/*
 * Declares a room-scoped record list: init with a room id, bind an XRefreshView, load data with or
 * without a type string, fetch one record's detail, show a type dialog, and load rooms with a
 * refresh flag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IPaymentRecodePresenter{
    void init(String roomId);
    void initXrfreshView(XRefreshView xRefreshView);
    void loadData();
    void getDetail(String id);
    void loadData(String type);
    void showTypeDialog();
    void loadRoom(boolean refresh);

}
