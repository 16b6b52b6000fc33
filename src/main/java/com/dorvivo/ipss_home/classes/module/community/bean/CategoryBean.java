package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * One topic category in the user's own topic and comment pages.
 */
public class CategoryBean {
}
