/*
 * Declares handlers for view clicks, key events and recognizing a photo from a file path.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.view.KeyEvent;
import android.view.View;

public interface ICapturePresenter
{
    void onClick(View v);

    /**
     * 识别图片
     */
    void recognizePhoto(String filePath);

    /**
     * Returns a boolean, unlike the void onClick and recognizePhoto.
     */
    boolean isKeyDown(int keyCode, KeyEvent event);
}
