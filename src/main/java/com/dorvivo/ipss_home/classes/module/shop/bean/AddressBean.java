/*
 * Read-only delivery address. Because it is Serializable, a whole address can be passed between
 * screens in a Bundle or Intent.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.io.Serializable;

/**
 * A delivery address; defaultAddr "true" marks the default one.
 */
public class AddressBean implements Serializable {

    private String id;
    private String contactName;
    private String mobile;
    private String provinces;
    private String street;
    private String address;
    private String zip;
    /**
     * defaultAddr is text, not a boolean, so checking for the default means comparing strings, and
     * null is treated as not marked.
     */
    private String defaultAddr;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinces() {
        return provinces;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getDefaultAddr() {
        return defaultAddr;
    }
}
