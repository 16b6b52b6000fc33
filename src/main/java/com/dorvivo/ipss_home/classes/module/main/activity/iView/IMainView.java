/*
 * Declares callbacks to show an update dialog, show a message, and show or hide fragments through
 * a given support FragmentManager.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.support.v4.app.FragmentManager;

import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;

public interface IMainView {
    void showUpdateDialog(String maintitle, String content, String url, double size,String title);
    void showMessage(String message);

    void showFragment(BaseFragment fragment, FragmentManager fm);

    /**
     * The varargs parameter lets one call hide any number of fragments, including none.
     */
    void hideFragment(FragmentManager fm, BaseFragment... addedFragment);
}
