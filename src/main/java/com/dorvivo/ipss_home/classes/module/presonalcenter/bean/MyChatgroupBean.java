/*
 * Holds one chat group's id, name and icon, and its member count as an int that reads 0 when never
 * set.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A chat group the user belongs to.
 */
public class MyChatgroupBean {

    private String id;
    private String name;
    private String icon;
    private int memberCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
