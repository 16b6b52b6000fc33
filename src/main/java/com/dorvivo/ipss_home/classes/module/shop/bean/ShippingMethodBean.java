/*
 * Picker entry for shipping: the picker shows name, and once an entry is chosen its id and freight
 * are read through the getters. freight stays text.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A way of shipping and its freight.
 */
public class ShippingMethodBean implements IPickerViewData {

    private String id;
    private String name;
    private String freight;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFreight() {
        return freight;
    }
}
