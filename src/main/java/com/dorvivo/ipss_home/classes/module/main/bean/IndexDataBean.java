/*
 * Holds one index payload: a list of TopicDatas entries, a list of SlideShowObjs and a single News
 * item. All three are public fields, and only the two lists have getters and setters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

public class IndexDataBean {
    public  List<TopicDatas> topicDatas;
    public  List<SlideShowObjs> slideshowObjs;
    /**
     * news is public but has no accessor pair, unlike the two lists.
     */
    public  News news;

    public List<TopicDatas> getTopicDatas() {
        return topicDatas;
    }

    public void setTopicDatas(List<TopicDatas> topicDatas) {
        this.topicDatas = topicDatas;
    }

    public List<SlideShowObjs> getSlideshowObjs() {
        return slideshowObjs;
    }

    public void setSlideshowObjs(List<SlideShowObjs> slideshowObjs) {
        this.slideshowObjs = slideshowObjs;
    }

    /**
     * TopicDatas and News are non-static inner classes, so each instance needs an enclosing
     * IndexDataBean. The int counts default to 0, and hasGood and isComfrim default to false.
     */
    public class TopicDatas{

        public String id;
        public String topicTitle;
        public String contentText;
        public String url;
        public int commentSum;
        public int clickSum;
        public int goodSum;
        public String creatorImgSrc;
        public String categoryName;
        public String creatorFullName;
        public String createdDate;
        public int sortOrder;
        public boolean hasGood;
        public int creamLevel;
    }
    public class News{

      public String title;
      public String content;
      public String lastTime;
      public String detailUrl;
      public String noticeId;
      public boolean isComfrim;

    }

}
