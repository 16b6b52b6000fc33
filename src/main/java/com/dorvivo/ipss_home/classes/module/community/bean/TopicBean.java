/*
 * Holds a page of topics: the cAll value plus a list of TopicList entries. Each entry carries
 * counters, images, a hasGood flag, a url string and its own comments. TopicBean and both of its
 * inner classes implement Serializable. Inside TopicBean, the name CommentBean means the member
 * class declared here, not the package-level CommentBean.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and changing the
 * fields changes it; data written before such a change then fails to deserialize.
 */
public class TopicBean implements Serializable {
    /**
     * Set and read through getcAll and setcAll; nothing here ties it to the size of list.
     */
    private int cAll;

    public int getcAll() {
        return cAll;
    }

    public void setcAll(int cAll) {
        this.cAll = cAll;
    }

    public ArrayList<TopicList> getList() {
        return list;
    }

    public void setList(ArrayList<TopicList> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setList is called.
     */
    private ArrayList<TopicList> list;

    /**
     * Serializable, but non-static, so serializing it also writes the enclosing TopicBean, which
     * is therefore Serializable as well.
     */
    public class TopicList implements Serializable {
        /**
         * This resolves to TopicBean.CommentBean below. That class is also Serializable, which the
         * list's elements need in order to be written with the topic.
         */
        private ArrayList<CommentBean> comms;
        /**
         * Exposed as isHasGood and setHasGood, the boolean getter form; false until set.
         */
        private boolean hasGood;
        private String url;
        private String categoryName;
        private String creatorFullName;
        private String creatorImgSrc;
        /**
         * A String here, while CommentBean's creatorType is an int.
         */
        private String creatorType;
        private String createdDate;
        private String contentText;
        private String id;
        /**
         * sortOrder, goodSum, clickSum, commentSum and creamLevel are ints and read 0 when never
         * set.
         */
        private int sortOrder;
        private int goodSum;
        /**
         * Stored and returned as the same list object, so the caller and this entry share it.
         */
        private ArrayList<String> images;
        private int clickSum;
        private int commentSum;
        private int creamLevel;
        private String topicTitle;

        public ArrayList<CommentBean> getComms() {
            return comms;
        }

        public void setComms(ArrayList<CommentBean> comms) {
            this.comms = comms;
        }

        public boolean isHasGood() {
            return hasGood;
        }

        public void setHasGood(boolean hasGood) {
            this.hasGood = hasGood;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public void setCreatorFullName(String creatorFullName) {
            this.creatorFullName = creatorFullName;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getCommentSum() {
            return commentSum;
        }

        public void setCommentSum(int commentSum) {
            this.commentSum = commentSum;
        }

        public int getCreamLevel() {
            return creamLevel;
        }

        public void setCreamLevel(int creamLevel) {
            this.creamLevel = creamLevel;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getGoodSum() {
            return goodSum;
        }

        public void setGoodSum(int goodSum) {
            this.goodSum = goodSum;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public int getClickSum() {
            return clickSum;
        }

        public void setClickSum(int clickSum) {
            this.clickSum = clickSum;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getCreatorImgSrc() {
            return creatorImgSrc;
        }

        public void setCreatorImgSrc(String creatorImgSrc) {
            this.creatorImgSrc = creatorImgSrc;
        }

    }

    /**
     * Non-static like TopicList, so it needs a TopicBean instance and writes that TopicBean too
     * when serialized. It has the same nine fields as the CommentBean nested in
     * MyPushTopicListBean's MyTopicModel, but the two are separate types.
     */
    public class CommentBean implements Serializable {
        private String id;
        private String createdDate;
        private String creatorImgSrc;
        private String creatorFullName;
        private String commentTitle;
        /**
         * floorNo and creatorType read 0 when never set; the other fields read null.
         */
        private int floorNo;
        private int creatorType;
        private String contentText;
        private String parentTopicTitle;

        public String getCommentTitle() {
            return commentTitle;
        }

        public void setCommentTitle(String commentTitle) {
            this.commentTitle = commentTitle;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getCreatorImgSrc() {
            return creatorImgSrc;
        }

        public void setCreatorImgSrc(String creatorImgSrc) {
            this.creatorImgSrc = creatorImgSrc;
        }

        public int getFloorNo() {
            return floorNo;
        }

        public void setFloorNo(int floorNo) {
            this.floorNo = floorNo;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public void setCreatorFullName(String creatorFullName) {
            this.creatorFullName = creatorFullName;
        }

        public String getParentTopicTitle() {
            return parentTopicTitle;
        }

        public void setParentTopicTitle(String parentTopicTitle) {
            this.parentTopicTitle = parentTopicTitle;
        }

        public int getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(int creatorType) {
            this.creatorType = creatorType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }
    }
}
