/*
 * Holds one visit slot: its start and end as strings and the number of free places as an int, all
 * read through getters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One time slot for a repair visit and how many places are left in it.
 */
public class TimeBean {

    private String id;
    private String startTime;
    private String endTime;
    private int emptyNum;

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEmptyNum() {
        return emptyNum;
    }
}
