/*
 * Declares void operations for button setup, detail and index data loading, city and community
 * lists, person info, and sending a registration token.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMainFragmentPresenter
{
    /*初始化按钮*/
    void initButton();

    void loadDataDetail(String typeId);

    /*读取状态数，恢复原设置的按钮状态*/
    void initXrfreshView(XRefreshView xRefreshView);

    /**
     * Overload that adds a page number to the one-argument indexData declared below.
     */
    void indexData(String defaultId, int page);

    /*首页底部切换器*/
    void indexData(String defaultId);

    /*城市列表*/
    void getCity();

    /*大区列表*/
    void getCommunityList();

    /*获取用户相关信息*/
    void getPersonInfo();

    void sendRegTokenToServer(String showMsg);
}
