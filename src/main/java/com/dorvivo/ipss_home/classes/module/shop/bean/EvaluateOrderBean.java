package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * The rating of one ordered item.
 */
public class EvaluateOrderBean {
}
