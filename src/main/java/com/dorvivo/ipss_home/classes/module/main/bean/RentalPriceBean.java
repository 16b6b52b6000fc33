/*
 * Holds the two ends of a price range as strings, set once through the constructor and never
 * changed afterwards.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * The price range of the rental filter.
 */
public class RentalPriceBean {

    private String amountStart;
    private String amountEnd;

    public RentalPriceBean(String amountStart, String amountEnd) {
        this.amountStart = amountStart;
        this.amountEnd = amountEnd;
    }
}
