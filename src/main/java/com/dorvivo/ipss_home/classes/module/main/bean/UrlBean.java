/*
 * Holds id, title and content strings, and implements imBean typed on UrlBean itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

public class UrlBean implements imBean<UrlBean>{
    public String id;
    public String title;
    public String content;
}
