/*
 * A building with a read-only id and a name that labels its picker row.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A building in the certification pickers.
 */
public class LdBean implements IPickerViewData {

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
