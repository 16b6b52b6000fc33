/*
 * Holds one repair work order as private fields with plain accessors: number, status code and
 * label, type, reporter name and phone, text, channel, creation date, id, a display item string
 * and a list of FormAttachmentBean. No getter derives anything; each returns exactly what was last
 * set. The class implements imBean with its own type as the type argument.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.ArrayList;

public class MyRepairRecodeBean implements imBean<MyRepairRecodeBean> {

    private String formNo;
    /**
     * Numeric status code kept beside the formStatus text; setting one does not change the other,
     * so both are set when the status changes.
     */
    private int formStatusKey;
    private String formStatus;
    private String formType;
    private String reporterName;
    private String reporterPhone;
    private String contentText;
    private String channel;
    private String createdDate;
    private String id;
    private String displayMaintainItem;

    public String getDisplayMaintainItem() {
        return displayMaintainItem;
    }

    public void setDisplayMaintainItem(String displayMaintainItem) {
        this.displayMaintainItem = displayMaintainItem;
    }

    /**
     * Attachments of the order; nothing here creates the list, so getFormAttachment returns null
     * until setFormAttachment has run.
     */
    private ArrayList<FormAttachmentBean> formAttachment;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public int getFormStatusKey() {
        return formStatusKey;
    }

    public void setFormStatusKey(int formStatusKey) {
        this.formStatusKey = formStatusKey;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getReporterPhone() {
        return reporterPhone;
    }

    public void setReporterPhone(String reporterPhone) {
        this.reporterPhone = reporterPhone;
    }

    /**
     * Hands back the stored list itself, so changes made through it show up in this bean.
     */
    public ArrayList<FormAttachmentBean> getFormAttachment() {
        return formAttachment;
    }

    public void setFormAttachment(ArrayList<FormAttachmentBean> formAttachment) {
        this.formAttachment = formAttachment;
    }

}
