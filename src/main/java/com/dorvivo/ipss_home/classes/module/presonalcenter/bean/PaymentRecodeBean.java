/*
 * Read-only record of one payment. Amounts and dates are strings, so callers do any number or date
 * formatting.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One payment of the user; operate 1 or 2 tells what the invoice button does.
 */
public class PaymentRecodeBean {

    private String id;
    private String amount;
    private String paymentDate;
    private String invoiceNo;
    private String invoiceUrl;
    private String methodType;
    private String houseName;
    /**
     * As a primitive int, operate reads 0 when nothing sets it, which is neither 1 nor 2, so code
     * that switches on it must handle that case.
     */
    private int operate;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getOperate() {
        return operate;
    }
}
