/*
 * Picker entry for a house: the picker shows name through getPickerViewText, and getId gives the
 * id of the chosen entry.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A house in the certification pickers.
 */
public class RoomBean implements IPickerViewData {

    private String id;
    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }
}
