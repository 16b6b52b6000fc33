/*
 * Holds a count and a list of chat groups, each with an id, name, description, icon and member
 * count. gcount is a public field set apart from the list, and nothing here keeps it equal to the
 * list's size.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

/**
 * The chat groups near a community: how many there are and the list.
 */
public class ChatgroupBean {

    public int gcount;
    /**
     * Null until filled, so getGlist can return null.
     */
    private ArrayList<ChatgroupList> glist;

    public ArrayList<ChatgroupList> getGlist() {
        return glist;
    }

    /**
     * One chat group.
     */
    public static class ChatgroupList {

        private String id;
        private String name;
        private String description;
        private String icon;
        private int memberCount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getMemberCount() {
            return memberCount;
        }
    }
}
