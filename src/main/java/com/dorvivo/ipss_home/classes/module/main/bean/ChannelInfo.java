/*
 * Holds a channel's id and name, which have no setters, and a select flag that starts false and is
 * the only field that can be changed.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One gate channel a car may be allowed through; select marks the user's choice.
 */
public class ChannelInfo {

    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
