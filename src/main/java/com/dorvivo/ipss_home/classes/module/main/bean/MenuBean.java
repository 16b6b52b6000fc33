/*
 * A read-only menu entry made of code, text and href; MainMeunListAdapter displays only text.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One menu entry of the home page; href is a page address, code tells how to open it.
 */
public class MenuBean {

    private String code;
    private String text;
    private String href;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getHref() {
        return href;
    }
}
