/*
 * A house with an id and a name. The picker shows the name, and callers take the chosen house's id
 * from getHouseId.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A house found by the owner's phone number, offered in the room picker.
 */
public class HouseBean implements IPickerViewData {

    private String houseId;
    private String houseName;

    @Override
    public String getPickerViewText() {
        return houseName;
    }

    public String getHouseId() {
        return houseId;
    }
}
