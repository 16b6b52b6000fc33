/*
 * Holds only a door name, read through getDoorName.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

/**
 * One door that a visitor authorization opens.
 */
public class AuthInfoBean {

    private String doorName;

    public String getDoorName() {
        return doorName;
    }
}
