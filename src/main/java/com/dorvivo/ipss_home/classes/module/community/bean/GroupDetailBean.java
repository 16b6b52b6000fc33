package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * The detail of one chat group.
 */
public class GroupDetailBean {
}
