/*
 * A house with its id, its own name, a combined houseName label and its community id com_id.
 * Serializable, so it can go in an Intent extra.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * A house as the pickers show it: houseName joins community, building and house names.
 */
public class HouseBean implements Serializable {

    private String id;
    private String name;
    private String houseName;
    private String com_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * name has no setter, unlike houseName, so only a filled record carries it.
     */
    public String getName() {
        return name;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }
}
