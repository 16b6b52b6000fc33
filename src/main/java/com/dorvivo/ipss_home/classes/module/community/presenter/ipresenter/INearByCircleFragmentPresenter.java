/*
 * Presenter contract: open a door by id and fetch a door list by cid.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

public interface INearByCircleFragmentPresenter {
    void openDoor(String doorId);
    void getDoorList(String cid);
}
