/*
 * Gives a picker its display text from name, while getCode returns the code that goes with the
 * chosen relation.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A relation to the owner (the user's role) in the certification form.
 */
public class UserRelateBean implements IPickerViewData {

    private String code;
    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
