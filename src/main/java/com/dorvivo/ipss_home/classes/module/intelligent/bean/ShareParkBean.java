/*
 * A parking space with id, name, phone and share flag. Only the flag has a setter, so it is the
 * one value that can be changed after loading.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

/**
 * A parking space that the owner may share: sharePark "0" means not shared, "1" shared.
 */
public class ShareParkBean {

    private String id;
    private String name;
    private String mobilePhone;
    private String sharePark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSharePark() {
        return sharePark;
    }

    /**
     * Any string is accepted; nothing here limits it to "0" or "1".
     */
    public void setSharePark(String sharePark) {
        this.sharePark = sharePark;
    }
}
