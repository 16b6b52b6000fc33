/*
 * Holds one notice as read-only strings: its id, title, content, last time and detail URL. It
 * implements imBean parameterised by a list of itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * One community notice.
 */
public class CommunityAnBean implements imBean<List<CommunityAnBean>> {

    private String noticeId;
    private String title;
    private String content;
    private String lastTime;
    /**
     * Only the address is held; nothing here loads it.
     */
    private String detailUrl;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
