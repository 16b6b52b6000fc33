/*
 * A complaint channel: typeValue identifies it, typeName labels it in the picker, and companyId is
 * carried along; all three are read-only.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One complaint channel; typeValue "1" is the default one.
 */
public class ComplainTypeBean implements IPickerViewData {

    private String typeValue;
    private String typeName;
    private String companyId;

    @Override
    public String getPickerViewText() {
        // A null typeName gives a null picker label.
        return typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
