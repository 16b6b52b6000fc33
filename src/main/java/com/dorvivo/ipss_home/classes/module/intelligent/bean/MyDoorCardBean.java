/*
 * A door card with its number, house id and house name. The picker label is the house name, so two
 * cards of one house show the same text.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One door card of the user: the card number, the house it belongs to and the name shown.
 */
public class MyDoorCardBean implements IPickerViewData {

    private String cardNo;
    private String houseId;
    private String houseName;

    @Override
    public String getPickerViewText() {
        return houseName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getHouseId() {
        return houseId;
    }
}
