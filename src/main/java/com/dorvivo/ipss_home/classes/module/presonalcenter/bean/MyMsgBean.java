/*
 * Read-only message record that declares imBean with a List of itself as the type argument. Every
 * field is a string reached through a getter.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * One message; objId is the record it is about, readed "true" once read.
 */
public class MyMsgBean implements imBean<List<MyMsgBean>> {

    private String id;
    private String objId;
    private String content;
    private String sendTime;
    /**
     * Because readed is a String, checking whether a message is read means comparing text, and a
     * null value matches neither state.
     */
    private String readed;

    public String getId() {
        return id;
    }

    public String getObjId() {
        return objId;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getReaded() {
        return readed;
    }
}
