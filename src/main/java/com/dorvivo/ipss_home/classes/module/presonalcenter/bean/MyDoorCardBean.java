package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * 门卡实体类
 */
public class MyDoorCardBean {
}
