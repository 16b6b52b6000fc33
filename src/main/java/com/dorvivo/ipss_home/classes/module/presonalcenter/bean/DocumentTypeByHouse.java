/*
 * Holds an id and a name, with setters so it can be filled by hand, and gives the name to a picker
 * as its display text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A choice with an id and a name (a family type, a document type or a relation).
 */
public class DocumentTypeByHouse implements IPickerViewData {

    private String id;
    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
