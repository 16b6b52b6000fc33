/*
 * Callbacks that show a message or load a given URL.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IH5View {
    void showMession(String msg);
    void loadH5(String url);
}
