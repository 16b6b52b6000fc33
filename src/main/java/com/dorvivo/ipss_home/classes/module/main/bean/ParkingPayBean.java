/*
 * A read-only parking bill: plate, entry and exit times, duration and amount as unparsed strings,
 * plus the orderNo and calcId that identify it. Serializable, so a whole bill can move between
 * screens in an Intent.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * The parking fee due for a car: times, duration, amount and the order to pay it by.
 */
public class ParkingPayBean implements Serializable {

    private String carCode;
    private String inTime;
    private String outTime;
    private String duration;
    private String amount;
    private String orderNo;
    private String calcId;

    public String getCarCode() {
        return carCode;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCalcId() {
        return calcId;
    }
}
