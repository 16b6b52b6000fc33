/*
 * Holds an order's detail in a list rather than a single field, so callers take the element they
 * need and must handle an empty or null list. Each order carries the consignee, amounts, freight,
 * status codes and its items.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.ArrayList;

/**
 * The detail of an order.
 */
public class OrderDetailBean {

    private ArrayList<Order> list;

    public ArrayList<Order> getList() {
        return list;
    }

    /**
     * The order. status, paymentStatus and shippingStatus are 0 until the step is done.
     */
    public static class Order {

        private String shopId;
        private String shopName;
        private String orderNo;
        private String createdDate;
        private String consigneeName;
        private String consigneeMobile;
        private String consigneeAddress;
        /**
         * goodsAmount, paymentAmount and freight are separate strings, and nothing here checks
         * that goods plus freight equal the payment.
         */
        private String goodsAmount;
        private String paymentAmount;
        private String freight;
        /**
         * As ints, these three read 0 when missing, the same as a step not done.
         */
        private int status;
        private int paymentStatus;
        private int shippingStatus;
        private boolean evaluateStatus;
        /**
         * items is returned as stored, not copied, and may be null.
         */
        private ArrayList<Item> items;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getFreight() {
            return freight;
        }

        public int getStatus() {
            return status;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public int getShippingStatus() {
            return shippingStatus;
        }

        public boolean isEvaluateStatus() {
            return evaluateStatus;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    /**
     * One ordered item.
     */
    public static class Item {

        /**
         * This Item has fewer fields than OrderBean.Item, with no goodsId and no after-sale flags.
         * Code shared between the two can rely only on productId, name, number, price and picture.
         */
        private String productId;
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        private String goodPic;

        public String getProductId() {
            return productId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodPic() {
            return goodPic;
        }
    }
}
