/*
 * Extends IPresenter with chat-group calls: fetching the group list, quitting a given
 * MyChatgroupBean group, setting a cid string, and binding an XRefreshView together with a context
 * and a grid view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.base.IPresenter;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyChatgroupBean;

public interface IMyChatGroupPresenter extends IPresenter{
    void getChatGroupList();
    void quitGroup(MyChatgroupBean item);
    void initXrfreshView(XRefreshView xRefreshView, Context mContext, MyGridView gridView);
    public void setCid(String cid);
}
