/*
 * Declares key-event handling that returns a boolean, plus void click handling, person-info
 * loading, token sending and an update check.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.view.KeyEvent;
import android.view.View;

public interface IMainPresenter
{
    boolean isKeyDown(int keyCode, KeyEvent event);

    void getPersonInfo();

    void onClick(View view);

    void sendRegTokenToServer(String token);

    void checkUpdate();
}
