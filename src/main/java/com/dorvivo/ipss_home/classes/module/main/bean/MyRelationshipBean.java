/*
 * A read-only link request: its id, the requesting user's name, the creation date and the approval
 * status, all strings.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One request to be linked to the user's house: approveStatus "0" waits, "1" approved.
 */
public class MyRelationshipBean {

    private String id;
    private String userName;
    private String createdDate;
    private String approveStatus;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getApproveStatus() {
        return approveStatus;
    }
}
