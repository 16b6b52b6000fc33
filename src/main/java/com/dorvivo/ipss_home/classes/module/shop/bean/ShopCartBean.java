/*
 * Mutable cart group for one shop: the shop, its totals, its goods and the shipping ways offered.
 * Each field has a setter, so the group can be changed in place after it is built. The totals are
 * plain strings stored as set, and nothing here recomputes them.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.List;

/**
 * The goods of one shop in the cart, with their total number and fee.
 */
public class ShopCartBean {

    private String shopId;
    private String shopName;
    private String itemTotalNum;
    private String itemTotalFee;
    private List<Goods> list;
    /**
     * shippingMethodList holds picker entries for this shop. The getter and setter pass the list
     * itself, so a caller's edits are seen here.
     */
    private List<ShippingMethodBean> shippingMethodList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getItemTotalNum() {
        return itemTotalNum;
    }

    public void setItemTotalNum(String itemTotalNum) {
        this.itemTotalNum = itemTotalNum;
    }

    public String getItemTotalFee() {
        return itemTotalFee;
    }

    public void setItemTotalFee(String itemTotalFee) {
        this.itemTotalFee = itemTotalFee;
    }

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    public List<ShippingMethodBean> getShippingMethodList() {
        return shippingMethodList;
    }

    public void setShippingMethodList(List<ShippingMethodBean> shippingMethodList) {
        this.shippingMethodList = shippingMethodList;
    }

    /**
     * One good in the cart. point and newGoodsPrice are filled in by the app from the
     * points offer.
     */
    public static class Goods {

        private String id;
        private String goodsId;
        private String productId;
        private String goodsName;
        private String productImg;
        private String goodsNum;
        /**
         * Until their setters run, newGoodsPrice and point read null, while goodsPrice keeps the
         * listed price.
         */
        private String goodsPrice;
        private String newGoodsPrice;
        private String point;
        /**
         * onSale is a primitive boolean, so it reads false if never set.
         */
        private boolean onSale;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getProductId() {
            return productId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getProductImg() {
            return productImg;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        /**
         * setGoodsNum changes only this good's count; the shop's itemTotalNum and itemTotalFee
         * stay as they were until set separately.
         */
        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getNewGoodsPrice() {
            return newGoodsPrice;
        }

        public void setNewGoodsPrice(String newGoodsPrice) {
            this.newGoodsPrice = newGoodsPrice;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public boolean isOnSale() {
            return onSale;
        }
    }
}
