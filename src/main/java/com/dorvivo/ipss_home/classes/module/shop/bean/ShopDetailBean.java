/*
 * Read-only shop profile holding name, logo, address, phone and description, all strings with
 * getters only, and any of them may be null.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * A shop.
 */
public class ShopDetailBean {

    private String name;
    private String logo;
    private String addr;
    private String phone;
    private String description;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddr() {
        return addr;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }
}
