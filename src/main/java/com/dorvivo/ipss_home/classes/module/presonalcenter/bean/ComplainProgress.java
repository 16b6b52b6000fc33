/*
 * Public-field record of one progress step; MyComplainDetailBean keeps a list of these as its
 * logs.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

public class ComplainProgress {

    public String operaContent;
    public String handler;
    public String StartTime;
    public String workEndTime;
    public String workReport;
    public int status;


}
