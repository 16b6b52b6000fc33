/*
 * Read-only list entry for a product. Price and sold count are strings, so sorting or summing them
 * means parsing first.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * A product in a shop's list.
 */
public class ProductBean {

    private String productId;
    private String name;
    private String imageUrl;
    private String salesPrice;
    private String sold;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getSold() {
        return sold;
    }
}
