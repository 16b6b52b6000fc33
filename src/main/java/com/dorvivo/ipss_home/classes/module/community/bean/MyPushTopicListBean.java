/*
 * Pairs a list of categories with a list of topics, each topic a MyTopicModel with counters, an
 * image list and a list of its comments. Those comments use the CommentBean declared inside
 * MyTopicModel, which shadows the package-level CommentBean within this class; the two are
 * separate types with different fields. Every level is plain stored fields with getters and
 * setters. The nesting is non-static, so a comment instance needs a topic instance, which in turn
 * needs an outer list instance.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

public class MyPushTopicListBean {

    /**
     * Null until setCates is called; the getter returns this same list, not a copy.
     */
    private ArrayList<CategoryBean> cates;
    private ArrayList<MyTopicModel> datas;

    public ArrayList<CategoryBean> getCates() {
        return cates;
    }

    public void setCates(ArrayList<CategoryBean> cates) {
        this.cates = cates;
    }

    public ArrayList<MyTopicModel> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<MyTopicModel> datas) {
        this.datas = datas;
    }

    /**
     * Non-static, so creating one outside this class takes outerInstance.new MyTopicModel().
     */
    public class MyTopicModel {

        /**
         * The element type is the inner MyTopicModel.CommentBean below, not the package's
         * CommentBean, because the member class name takes precedence inside this class.
         */
        private ArrayList<CommentBean> comms;
        private String categoryName;
        private String contentText;
        private String creatorFullName;
        private String creatorImgSrc;
        /**
         * A String here, while the nested CommentBean's creatorType is an int, so a topic's and a
         * comment's creator types cannot be compared directly.
         */
        private String creatorType;
        /**
         * sortOrder, goodSum, clickSum, commentSum and creamLevel are ints and read 0 when never
         * set.
         */
        private int sortOrder;
        private int goodSum;
        private String id;
        /**
         * setImages stores the caller's list and getImages returns it, so edits through either
         * reference show up in both.
         */
        private ArrayList<String> images;
        private int clickSum;
        /**
         * Kept as an int beside comms; nothing here keeps it equal to comms.size(), so the two can
         * differ.
         */
        private int commentSum;
        private int creamLevel;
        private String createdDate;
        private String topicTitle;

        public ArrayList<CommentBean> getComms() {
            return comms;
        }

        public void setComms(ArrayList<CommentBean> comms) {
            this.comms = comms;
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

        /**
         * An inner class of an inner class, so each instance is bound to a MyTopicModel. It has
         * nine fields, each with a getter and setter. It lacks the topic id, title, image, text
         * and comment sum that the package-level CommentBean carries.
         */
        public class CommentBean {

            private String id;
            private String createdDate;
            private String creatorImgSrc;
            private String creatorFullName;
            private String commentTitle;
            /**
             * floorNo and creatorType are the only int fields; both read 0 if never set.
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
}
