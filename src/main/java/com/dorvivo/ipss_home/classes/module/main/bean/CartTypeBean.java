/*
 * Carries one tariff option: tariff id and name, car type id and charge, all as Strings. It
 * supplies the tariff name as the text a picker view shows for the option.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class CartTypeBean implements IPickerViewData {
    private String TariffID;
    private String TariffName;

    public String getTariffID() {
        return TariffID;
    }

    public void setTariffID(String tariffID) {
        TariffID = tariffID;
    }

    public String getTariffName() {
        return TariffName;
    }

    public void setTariffName(String tariffName) {
        TariffName = tariffName;
    }

    public String getCarTypeID() {
        return CarTypeID;
    }

    public void setCarTypeID(String carTypeID) {
        CarTypeID = carTypeID;
    }

    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }

    private String CarTypeID;
    private String Charge;
    @Override
    public String getPickerViewText() {
        // Returns TariffName unchanged, so if it was never set the picker receives null.
        return TariffName;
    }
}
