/*
 * Holds one complaint's id, type, status name, time, house name and text, all as strings read
 * through getters. It implements imBean with a list of its own type as the type argument.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * One complaint of the user.
 */
public class MyComplaintBean implements imBean<List<MyComplaintBean>> {

    private String complaintId;
    /**
     * The getter keeps the same spelling, getCoplaintType, so use that name when reading the type.
     */
    private String coplaintType;
    private String statusName;
    private String createTime;
    private String houseName;
    private String contentText;

    public String getComplaintId() {
        return complaintId;
    }

    public String getCoplaintType() {
        return coplaintType;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getContentText() {
        return contentText;
    }
}
