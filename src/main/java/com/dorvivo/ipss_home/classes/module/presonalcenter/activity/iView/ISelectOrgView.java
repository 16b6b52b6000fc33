/*
 * View callbacks for request start (with a refresh flag) and end, messages, OrgBean and
 * CommunityBean lists for empty-state display, a single selection of each, and a CommunityBean
 * list to choose from.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;

import java.util.ArrayList;

public interface ISelectOrgView {
    void onRequestStart(boolean isRefresh);

    void onRequestEnd();

    void showMessage(String message);

    void showEmptyView(ArrayList<OrgBean> loi);

    void selectOrg(OrgBean orgBean);

    void showCommunityEmptyView(ArrayList<CommunityBean> lci);

    void selectCommunity(CommunityBean commountyBean);

    void ChooseCid(ArrayList<CommunityBean> communityBean);
}
