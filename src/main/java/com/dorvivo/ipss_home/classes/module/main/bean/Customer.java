package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * The customer a house record belongs to.
 */
public class Customer implements Serializable {
}
