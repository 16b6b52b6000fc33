/*
 * Carries one building name; Serializable, so it can be put in an Intent extra.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * A building of a community.
 */
public class BuildingBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
