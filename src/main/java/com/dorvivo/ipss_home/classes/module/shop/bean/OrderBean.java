/*
 * Holds one page of orders, each with its shop, amounts, state codes and list of items, all read
 * through getters. Amounts and counts are strings, while the three status codes are ints and the
 * flags are booleans, so unset values read 0 or false. The nested classes are static, so each can
 * be built and used without an OrderBean.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.ArrayList;

/**
 * One page of the user's orders.
 */
public class OrderBean {

    /**
     * list is returned as stored and may be null for an empty response, so callers should check
     * it.
     */
    private ArrayList<OrderListBean> list;

    public ArrayList<OrderListBean> getList() {
        return list;
    }

    /**
     * One order. status, paymentStatus and shippingStatus are 0 until the step is done.
     */
    public static class OrderListBean {

        private String id;
        private String orderNo;
        private String shopId;
        private String shopName;
        private String goodsNum;
        /**
         * goodsAmount, paymentAmount and discountAmount are separate strings, and nothing here
         * checks that they add up.
         */
        private String goodsAmount;
        private String paymentAmount;
        private String discountAmount;
        private String pointsUsed;
        private String confirmDate;
        /**
         * Being ints, these read 0 when absent, the same as a step not done, so a missing value
         * cannot be told apart from a pending one.
         */
        private int status;
        private int paymentStatus;
        private int shippingStatus;
        /**
         * This evaluateStatus covers the whole order; Item keeps its own flag for each line.
         */
        private boolean evaluateStatus;
        private ArrayList<Item> items;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getPointsUsed() {
            return pointsUsed;
        }

        public String getConfirmDate() {
            return confirmDate;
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

        private String goodsId;
        private String productId;
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        private String goodPic;
        /**
         * changeOrderMsg is free text stored beside the return and exchange flags, and nothing
         * here links it to either one.
         */
        private String changeOrderMsg;
        private boolean evaluateStatus;
        /**
         * The three after-sale flags are primitive booleans, so any that are absent read false.
         */
        private boolean returnPolicyStatus;
        private boolean goodsReturned;
        private boolean exchangeGoods;

        public String getGoodsId() {
            return goodsId;
        }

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

        public String getChangeOrderMsg() {
            return changeOrderMsg;
        }

        public boolean isEvaluateStatus() {
            return evaluateStatus;
        }

        public boolean isReturnPolicyStatus() {
            return returnPolicyStatus;
        }

        public boolean isGoodsReturned() {
            return goodsReturned;
        }

        public boolean isExchangeGoods() {
            return exchangeGoods;
        }
    }
}
