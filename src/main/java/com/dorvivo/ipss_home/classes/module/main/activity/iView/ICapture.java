/*
 * Declares two callbacks: one given a photo as a string, and one to go back.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface ICapture {

    void recognizePhoto(String photo);

    void goBack();
}
