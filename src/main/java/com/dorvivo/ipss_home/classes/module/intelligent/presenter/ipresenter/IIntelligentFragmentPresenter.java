/*
 * Presenter contract for the access screen: fetch the user's door cards, fetch doors by phone and
 * device id, wire the pull-to-refresh view, and show a list of gate info objects.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;
import com.telvozo.access.entity.TelvozoGateInfo;

import java.util.ArrayList;

public interface IIntelligentFragmentPresenter {
    /*
    * 获取我的门卡列表
    * */
    void myDoorCardList();

    void getDoorList(String phone, String deviceId);

    void initXrfreshView(XRefreshView xRefreshView);

    void initDoorList(ArrayList<TelvozoGateInfo> gateInfos);
}
