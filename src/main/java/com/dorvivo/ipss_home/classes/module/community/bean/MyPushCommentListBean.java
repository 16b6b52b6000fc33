/*
 * Pairs a list of categories with a list of comments, each comment held as a CommentBeanModel with
 * the same fields as the package's CommentBean. The outer object only stores the two lists. Its
 * getters return the stored list itself, so a caller's changes to it are seen by every later
 * getCates or getDatas call.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

public class MyPushCommentListBean {

    /**
     * The element type CategoryBean is defined elsewhere in this package. The field stays null
     * until setCates is called.
     */
    private ArrayList<CategoryBean> cates;
    /**
     * Null until setDatas is called, so callers that iterate it need their own null check.
     */
    private ArrayList<CommentBeanModel> datas;

    public ArrayList<CategoryBean> getCates() {
        return cates;
    }

    public void setCates(ArrayList<CategoryBean> cates) {
        this.cates = cates;
    }

    public ArrayList<CommentBeanModel> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<CommentBeanModel> datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MyPushCommentListBean;
     * building one outside this class needs outerInstance.new CommentBeanModel(). Its fields and
     * accessors match CommentBean one for one, but the two types are unrelated, so moving values
     * between them means copying field by field.
     */
    public class CommentBeanModel {

        private String id;
        private String topicId;
        private String createdDate;
        /**
         * Held as a String, like createdDate; floorNo and creatorType are the only int fields.
         */
        private String topicCommentSum;
        private String topicTitle;
        private String topicImage;
        private String topicText;
        private String parentTopicTitle;
        private int floorNo;
        private int creatorType;
        private String creatorImgSrc;
        private String creatorFullName;
        private String commentTitle;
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
}
