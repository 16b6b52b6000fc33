/*
 * Holds one comment together with details of its topic (id, title, image, text and comment count)
 * as a plain data object. Each field has a getter and setter, and there is no other logic.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * Fields left unset stay null for the Strings and 0 for floorNo and creatorType, since nothing
 * here assigns defaults.
 */
public class CommentBean {

    private String id;
    /**
     * Stored as given, as a String; no date parsing or formatting happens here.
     */
    private String createdDate;
    private String topicId;
    private String topicTitle;
    private String topicImage;
    private String topicText;
    /**
     * This is a String, unlike the int commentSum in this package's topic beans, so callers must
     * parse it before doing arithmetic.
     */
    private String topicCommentSum;
    private String commentTitle;
    private int floorNo;
    private String creatorImgSrc;
    /**
     * creatorType is an int here but a String in TopicDetailBean and the topic list models, so
     * values cannot be compared across them without conversion.
     */
    private int creatorType;
    private String creatorFullName;
    private String parentTopicTitle;
    private String contentText;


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


    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicCommentSum() {
        return topicCommentSum;
    }

    public void setTopicCommentSum(String topicCommentSum) {
        this.topicCommentSum = topicCommentSum;
    }

    public String getTopicImage() {
        return topicImage;
    }

    public void setTopicImage(String topicImage) {
        this.topicImage = topicImage;
    }

    public String getTopicText() {
        return topicText;
    }

    public void setTopicText(String topicText) {
        this.topicText = topicText;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


}
