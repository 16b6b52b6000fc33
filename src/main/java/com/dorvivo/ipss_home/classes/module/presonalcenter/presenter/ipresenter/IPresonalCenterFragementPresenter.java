/*
 * Declares one call that loads user info for the personal center.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IPresonalCenterFragementPresenter {
    void loadUserInfo();
}
