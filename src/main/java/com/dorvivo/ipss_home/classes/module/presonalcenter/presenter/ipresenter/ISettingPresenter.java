/*
 * Declares one call that checks for an update.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface ISettingPresenter {
    void checkUpdate();
}
