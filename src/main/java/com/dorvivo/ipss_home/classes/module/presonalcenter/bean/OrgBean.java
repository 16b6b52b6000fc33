/*
 * Mutable organisation record with id, code and name. Because it is Serializable, a whole instance
 * can be put into a Bundle or Intent.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

/**
 * A property company (organisation): its code goes with each request as the orgCode header.
 */
public class OrgBean implements Serializable {
    private String id;
    /**
     * code is stored exactly as set, with no trimming or checking.
     */
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
