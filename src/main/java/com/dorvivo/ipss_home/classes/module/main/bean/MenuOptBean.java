/*
 * An option whose label is fixed at construction, with a select flag that starts false and changes
 * only through setSelect.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One option of a drop-down filter menu; select marks the chosen one.
 */
public class MenuOptBean {

    private String str;
    private boolean select;

    public MenuOptBean(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
