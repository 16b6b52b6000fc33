/*
 * A read-only record of one paid parking fee: plate, car park name, entry and exit times, duration
 * and amount, kept as strings without parsing.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One paid parking fee.
 */
public class PaymentHistoryBean {

    private String carCode;
    private String parkName;
    private String inTime;
    private String outTime;
    private String duration;
    private String amount;

    public String getCarCode() {
        return carCode;
    }

    public String getParkName() {
        return parkName;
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
}
