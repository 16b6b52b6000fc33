/*
 * Single callback through which a view receives one string to initialise from.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IPresonalCenterFragementView {

    void initInfo(String s);
}
