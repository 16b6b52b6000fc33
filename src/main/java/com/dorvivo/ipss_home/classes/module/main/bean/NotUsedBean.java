/*
 * Holds one record's id, code, content, status, start time and end time, all as strings.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 功能：停用的对象
 */

public class NotUsedBean {
    public String id;
    public String code;
    public String content;
    public String status;
    public String startTime;
    public String endTime;
}
