/*
 * Holds one complaint's detail: complainant, times, text, house, respondent, phone, image, video
 * and audio attachment lists, and a list of ComplainProgress logs. Two int codes become display
 * labels in their getters: getType maps the complaint type to an office level, and getStatusName
 * maps status to a stage name. Each list getter returns the stored list itself, and nothing here
 * creates a list. VideoAttachment and AudioAttachment are non-static inner classes, so each
 * instance is bound to an enclosing detail bean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.ArrayList;

public class MyComplainDetailBean implements imBean<MyComplainDetailBean> {
    private String complainantName;
    private String complaintTime;
    /**
     * Raw complaint-type code; it goes in as an int through setType but comes out only as a label
     * through getType.
     */
    private int type;
    private String coplaintType;
    private String contentText;
    /**
     * None of the three attachment lists is created here, so each getter returns null until its
     * matching setter has run.
     */
    private ArrayList<ImageAttachment> imageAttachment;
    private ArrayList<VideoAttachment> videoAttachment;
    private ArrayList<AudioAttachment> audioAttachment;
    private String houseName;
    private String statusName;
    private String respondent;
    private String phone;
    private String detailTime;
    private String detailContent;
    /**
     * Stage code read as a number by getStatus and as a label by getStatusName; an unset bean
     * holds 0, which reads as 待受理.
     */
    private int status;
    /**
     * Progress entries for this complaint, each carrying its own handler, times, report and int
     * status.
     */
    private ArrayList<ComplainProgress> logs;

    /**
     * Returns the list itself rather than a copy, so callers that add or remove entries change
     * this bean's logs.
     */
    public ArrayList<ComplainProgress> getLogs() {
        return logs;
    }

    public void setLogs(ArrayList<ComplainProgress> logs) {
        this.logs = logs;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public ArrayList<AudioAttachment> getAudioAttachment() {
        return audioAttachment;
    }

    public void setAudioAttachment(ArrayList<AudioAttachment> audioAttachment) {
        this.audioAttachment = audioAttachment;
    }

    public ArrayList<VideoAttachment> getVideoAttachment() {
        return videoAttachment;
    }

    public void setVideoAttachment(ArrayList<VideoAttachment> videoAttachment) {
        this.videoAttachment = videoAttachment;
    }

    public ArrayList<ImageAttachment> getImageAttachment() {
        return imageAttachment;
    }

    public void setImageAttachment(ArrayList<ImageAttachment> imageAttachment) {
        this.imageAttachment = imageAttachment;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getComplainantName() {
        return complainantName;
    }

    public void setComplainantName(String complainantName) {
        this.complainantName = complainantName;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Turns the int code into a label: 1 gives 项目管理处, 2 gives 本地分公司, 3 gives 北京总公司, and any other
     * value, including the unset default 0, leaves the switch and returns an empty string.
     */
    public String getType() {
        switch (type){
            //Type String 投诉类型:1:项目管理处,2:本地分公司,3:北京总公司
            case 1:
                return "项目管理处";
            case 2:
                return "本地分公司";
            case 3:
                return "北京总公司";
        }
        return "";
    }

    /**
     * Stores the numeric code, which no getter shown hands back as a number, since getType returns
     * only the mapped label.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCoplaintType() {
        return coplaintType;
    }

    public void setCoplaintType(String coplaintType) {
        this.coplaintType = coplaintType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRespondent() {
        return respondent;
    }

    public void setRespondent(String respondent) {
        this.respondent = respondent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
    /**
     * The label is built from status alone, not from the value passed to setStatusName: status 2
     * returns 处理中 just as 1 does, and 5 or -1 falls to the default and returns 已撤销.
     */
    public String getStatusName(){

        // 状态(0-待受理,1/2-处理中,3-待回访,4-已完成,其他-已撤销)
        switch (status){
            case 0:
                return "待受理";
            case 1:
            case 2:
                return "处理中";
            case 3:
                return "待回访";
            case 4:
                return "已完成";
            default:
                return "已撤销";
        }
    }

    /**
     * As a non-static inner class, creating one outside this bean needs an enclosing instance, as
     * in detail.new VideoAttachment(); contentLength is kept as a String rather than a number.
     */
    public class VideoAttachment {
        private String id;
        private String filePath;
        private String fileName;
        private String originalFileName;
        private String contentType;
        private String thumbFilePath;
        private String contentLength;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getThumbFilePath() {
            return thumbFilePath;
        }

        public void setThumbFilePath(String thumbFilePath) {
            this.thumbFilePath = thumbFilePath;
        }

        /**
         * The length is held as text exactly as set, so callers parse it themselves before any
         * arithmetic.
         */
        public String getContentLength() {
            return contentLength;
        }

        public void setContentLength(String contentLength) {
            this.contentLength = contentLength;
        }
    }

    /**
     * Has the same seven String fields as VideoAttachment and is likewise bound to an enclosing
     * MyComplainDetailBean instance.
     */
    public class AudioAttachment {
        private String id;
        private String filePath;
        private String fileName;
        private String originalFileName;
        private String contentType;
        private String thumbFilePath;
        private String contentLength;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getThumbFilePath() {
            return thumbFilePath;
        }

        public void setThumbFilePath(String thumbFilePath) {
            this.thumbFilePath = thumbFilePath;
        }

        public String getContentLength() {
            return contentLength;
        }

        public void setContentLength(String contentLength) {
            this.contentLength = contentLength;
        }
    }
}
