/*
 * Groups communities under one index: idx names the group, and list holds its communities as the
 * stored list, which may be null.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;

/**
 * The communities under one pinyin letter (idx).
 */
public class PinyinCommunityBean {

    private String idx;
    private ArrayList<CommunityBeanList> list;

    public String getIdx() {
        return idx;
    }

    public ArrayList<CommunityBeanList> getList() {
        return list;
    }

    /**
     * One community.
     */
    public static class CommunityBeanList {

        private String id;
        private String name;
        private String address;
        private String logoImageURL;
        /**
         * These three fields are public with no getters, unlike the private ones above, so callers
         * read them directly. All three are strings.
         */
        public String orgId;
        public String orgCode;
        public String deptTel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLogoImageURL() {
            return logoImageURL;
        }
    }
}
