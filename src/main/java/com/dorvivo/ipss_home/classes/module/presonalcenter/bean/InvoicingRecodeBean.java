/*
 * Holds one invoice's date, address, number, fee item and amount, all as strings. It is
 * Serializable, so it can be written whole through Java serialization.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

/**
 * One invoice issued to the user.
 */
public class InvoicingRecodeBean implements Serializable {

    private String createdDate;
    private String url;
    private String invoiceNo;
    private String feeItemName;
    private String amount;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUrl() {
        return url;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getFeeItemName() {
        return feeItemName;
    }

    public String getAmount() {
        return amount;
    }
}
