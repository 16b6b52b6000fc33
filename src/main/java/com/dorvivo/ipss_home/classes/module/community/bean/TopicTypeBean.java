/*
 * A topic category with an id and a name. The picker shows getPickerViewText, which is the name,
 * while callers read the id.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One topic category (a tab on the topic page and a choice when posting).
 */
public class TopicTypeBean implements IPickerViewData {

    private String id;
    private String name;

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
}
