/*
 * A city whose name is also its picker label, so setName changes what the picker row shows.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A city in the city picker.
 */
public class CityBean implements IPickerViewData {

    private String id;
    private String name;

    @Override
    public String getPickerViewText() {
        // Null when name was never set.
        return name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
