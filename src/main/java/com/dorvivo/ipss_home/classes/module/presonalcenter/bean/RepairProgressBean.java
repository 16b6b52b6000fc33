/*
 * Read-only step holding an operation text and its date, both plain strings reached through
 * getters only.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One step of a repair's progress.
 */
public class RepairProgressBean {

    private String oper;
    private String operDate;

    public String getOper() {
        return oper;
    }

    public String getOperDate() {
        return operDate;
    }
}
