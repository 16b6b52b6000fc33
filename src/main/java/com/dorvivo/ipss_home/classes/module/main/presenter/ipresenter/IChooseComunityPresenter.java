/*
 * Declares two void lookups, and only the first takes a search string.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IChooseComunityPresenter
{
    /*获取大区数据*/
    void getCommunityList(String searchInfo);

    /*获取城市列表*/
    void getCity();
}
