/*
 * One praise entry. Four fields are public and read directly, while statusName is private and
 * reached only through its getter.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * One praise the user has written.
 */
public class MyPraiseBean implements imBean<List<MyPraiseBean>> {

    public String praiseId;
    public String createTime;
    public String houseName;
    public String contentText;
    private String statusName;

    public String getStatusName() {
        return statusName;
    }
}
