/*
 * A visitor application held as string fields, each read through a getter. Being Serializable, it
 * can be put into an Intent or Bundle as an extra.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import java.io.Serializable;

/**
 * One visitor application: who visits which house when, and its status ("0" applying,
 * "1" authorized).
 */
public class VisitRecodeBean implements Serializable {

    private String id;
    private String communityName;
    private String buildingName;
    private String houseName;
    private String visitorName;
    private String visitorPhone;
    private String carCode;
    private String cardNo;
    /**
     * Start and end times are plain strings; no date format is checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * Values other than "0" and "1" pass through unchanged; nothing here checks them.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
