/*
 * An immutable fee category pair, id and name, set only by the constructor; it implements imBean
 * parameterised by a list of itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * A fee category: id and name.
 */
public class ItemBean implements imBean<List<ItemBean>> {

    private String id;
    private String name;

    public ItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
