/*
 * Read-only view of one message category. It has getters only, so its fields can be set only by
 * reflection or by code inside the class.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One kind of message and how many of it are unread.
 */
public class MyMessageBean {

    private String businessType;
    private String businessTypeName;
    private String content;
    private String sendTime;
    /**
     * The unread count is a string, so a caller must parse it and handle null or non-numeric text.
     */
    private String unreadCount;

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUnreadCount() {
        return unreadCount;
    }
}
