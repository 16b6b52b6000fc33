/*
 * Read-only product detail: a name and image text, plus a list of specifications, each with its
 * own id, code and prices.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.ArrayList;

/**
 * A product with its pictures (comma separated) and its specifications.
 */
public class GoodDetailBean {

    private String name;
    /**
     * imageUrl holds several addresses in one string, so callers must split it and handle empty
     * parts.
     */
    private String imageUrl;
    private ArrayList<GoodsList> goodsList;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<GoodsList> getGoodsList() {
        return goodsList;
    }

    /**
     * One specification.
     */
    public static class GoodsList {

        private String goodsId;
        private String goodsName;
        private String code;
        private String salesPrice;
        private String groupBuyPrice;
        /**
         * groupBuy is a primitive boolean and reads false when unset. Both prices stay strings, so
         * choosing which one to show and any arithmetic are left to the caller.
         */
        private boolean groupBuy;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCode() {
            return code;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public String getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public boolean isGroupBuy() {
            return groupBuy;
        }
    }
}
