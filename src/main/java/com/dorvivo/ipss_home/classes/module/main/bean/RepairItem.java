/*
 * Holds one repair item's id and name, plus a flag telling whether it is a parent that opens child
 * items.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One repair item; a parent item opens its children.
 */
public class RepairItem {

    private String id;
    private String name;
    private boolean parent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isParent() {
        return parent;
    }
}
