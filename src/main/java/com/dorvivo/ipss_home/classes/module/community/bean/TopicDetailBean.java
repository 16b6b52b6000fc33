/*
 * Holds one topic's details as a plain data object with a getter and setter for each of its
 * sixteen fields and no other logic. Its fields match TopicBean.TopicList except that it has no
 * comms list. Unlike that class, it does not implement Serializable.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

public class TopicDetailBean {

    private String id;
    /**
     * Kept as a String; no parsing happens here.
     */
    private String createdDate;
    private String creatorImgSrc;
    private String creatorFullName;
    private String categoryName;
    /**
     * sortOrder, creamLevel, goodSum, clickSum and commentSum are ints and read 0 when never set.
     */
    private int sortOrder;
    private int creamLevel;
    private String topicTitle;
    private int goodSum;
    private int clickSum;
    private String url;
    private String contentText;
    /**
     * A String, as in TopicList and MyTopicModel, not the int used by the comment beans.
     */
    private String creatorType;
    /**
     * Read through isHasGood; false until set.
     */
    private boolean hasGood;
    /**
     * Returned as the stored list itself and null until setImages is called, so callers that loop
     * over it must check for null.
     */
    private ArrayList<String> images;
    /**
     * A count kept on its own; this class holds no comments to compare it with.
     */
    private int commentSum;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasGood() {
        return hasGood;
    }

    public void setHasGood(boolean hasGood) {
        this.hasGood = hasGood;
    }

    public String getCreatorImgSrc() {
        return creatorImgSrc;
    }

    public void setCreatorImgSrc(String creatorImgSrc) {
        this.creatorImgSrc = creatorImgSrc;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


}
