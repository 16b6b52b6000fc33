/*
 * Holds one page address and a list of doors, each door with a public id and name.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.List;

/**
 * Doors the user may open, with the page address that a door entry opens.
 */
public class DoorBean {

    private String url;
    /**
     * Null until filled; callers of getList must allow for that.
     */
    private List<DoorDetail> list;

    public String getUrl() {
        return url;
    }

    public List<DoorDetail> getList() {
        return list;
    }

    /**
     * One door.
     */
    public static class DoorDetail {

        public String id;
        public String name;
    }
}
