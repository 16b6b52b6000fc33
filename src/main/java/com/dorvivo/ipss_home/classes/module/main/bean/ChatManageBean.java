/*
 * Groups managers under a building name: hbs holds ManageInfo entries, each with a full name,
 * phone, image source, talkId and talkAppKey as strings.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * One building and its managers whom the user may call or chat with.
 */
public class ChatManageBean {

    private String bname;
    private ArrayList<ManageInfo> hbs;

    public String getBname() {
        return bname;
    }

    /**
     * Returns the held list itself, so a caller changing it changes this bean; null when never
     * filled.
     */
    public ArrayList<ManageInfo> getHbs() {
        return hbs;
    }

    /**
     * One manager.
     */
    public static class ManageInfo {

        private String userFullName;
        private String userTel;
        private String imgSrc;
        private String talkId;
        private String talkAppKey;

        public String getUserFullName() {
            return userFullName;
        }

        public String getUserTel() {
            return userTel;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public String getTalkId() {
            return talkId;
        }

        public String getTalkAppKey() {
            return talkAppKey;
        }
    }
}
