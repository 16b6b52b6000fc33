/*
 * Presenter contract: fetch a group's detail by gid, and join or quit a group by id.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

public interface IgroupdetailPresenter {
    void getGroupDetail(String gid);
    void joinGroup(String groupId);
    void quitGroup(String groupId);
}
