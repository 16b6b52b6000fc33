/*
 * Presenter contract: bind a refresh view and a grid using a Context, set a cid, fetch chat
 * groups, and join a group by id.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;

public interface INearByPresenter {
    void initXrefreshView(Context context, XRefreshView xRefreshView, MyGridView myGridView);
    void getChatGroupList();
    void joinGroup(String groupId);
    void setCid(String cid);
}
