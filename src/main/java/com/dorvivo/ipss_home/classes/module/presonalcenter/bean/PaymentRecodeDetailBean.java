/*
 * Holds one payment record line: accounting date, amount, fee item name, fee method name and id,
 * all as strings behind plain getters and setters. It is Serializable, and since every field is a
 * String, each instance can be written with Java serialization.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

public class PaymentRecodeDetailBean implements Serializable {

    private String accountingDate;
    /**
     * The amount is kept as text exactly as set; it is parsed before summing or comparing, since
     * string order puts "10" before "9".
     */
    private String amount;
    private String feeItemName;
    private String feeMethodName;
    private String id;

    public String getAccountingDate() {
        return accountingDate;
    }

    public void setAccountingDate(String accountingDate) {
        this.accountingDate = accountingDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFeeItemName() {
        return feeItemName;
    }

    public void setFeeItemName(String feeItemName) {
        this.feeItemName = feeItemName;
    }

    public String getFeeMethodName() {
        return feeMethodName;
    }

    public void setFeeMethodName(String feeMethodName) {
        this.feeMethodName = feeMethodName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
