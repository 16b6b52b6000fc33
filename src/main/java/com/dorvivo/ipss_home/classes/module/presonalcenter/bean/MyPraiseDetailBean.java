/*
 * Read-only detail of one praise: text fields, lists of attachments split by media type, and a
 * list of progress entries, all reached through getters only.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.ArrayList;

/**
 * The detail of one praise with its attachments and progress.
 */
public class MyPraiseDetailBean implements imBean<MyPraiseDetailBean> {

    private String statusName;
    private String houseName;
    private String submitTime;
    private String contentText;
    /**
     * Each list may be null when nothing fills it, so check it before iterating. The getters
     * return the stored list itself, so a caller's changes show up in this object.
     */
    private ArrayList<ImageAttachment> imageAttachment;
    private ArrayList<VideoAttachment> videoAttachment;
    private ArrayList<AudioAttachment> audioAttachment;
    private ArrayList<ComplainProgress> logs;

    public String getStatusName() {
        return statusName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getContentText() {
        return contentText;
    }

    public ArrayList<ImageAttachment> getImageAttachment() {
        return imageAttachment;
    }

    public ArrayList<VideoAttachment> getVideoAttachment() {
        return videoAttachment;
    }

    public ArrayList<AudioAttachment> getAudioAttachment() {
        return audioAttachment;
    }

    public ArrayList<ComplainProgress> getLogs() {
        return logs;
    }

    /**
     * A video.
     */
    public static class VideoAttachment {

        /**
         * Both nested attachment classes are static and hold only a file path string. A list of
         * them carries no type, size or order beyond list position.
         */
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * A recording.
     */
    public static class AudioAttachment {

        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
