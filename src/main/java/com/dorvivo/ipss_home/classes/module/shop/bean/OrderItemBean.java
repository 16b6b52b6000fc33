/*
 * Holds an order item's total fee and total number as doubles behind plain accessors; the number
 * field is declared after its accessors, which Java allows.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * 商品订单详情
 */

public class OrderItemBean {
    private double itemTotalFee;

    public double getItemTotalFee() {
        return itemTotalFee;
    }

    public void setItemTotalFee(double itemTotalFee) {
        this.itemTotalFee = itemTotalFee;
    }

    public double getItemTotalNum() {
        return itemTotalNum;
    }

    public void setItemTotalNum(double itemTotalNum) {
        this.itemTotalNum = itemTotalNum;
    }

    private double itemTotalNum;
}
