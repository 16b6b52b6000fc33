/*
 * Read-only entry for one change in points. point is text, so any sign or sum has to be parsed by
 * the caller.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One change of the user's points.
 */
public class PointBean {

    private String event;
    private String point;
    private String date;

    public String getEvent() {
        return event;
    }

    public String getPoint() {
        return point;
    }

    public String getDate() {
        return date;
    }
}
