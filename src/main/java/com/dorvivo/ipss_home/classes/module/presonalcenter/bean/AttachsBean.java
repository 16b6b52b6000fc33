/*
 * Holds a single String id behind a plain getter and setter, nothing more.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

public class AttachsBean {

    String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
