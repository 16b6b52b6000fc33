/*
 * Read-only repair detail: form fields as strings plus two lists, one of attachments and one of
 * progress steps, all reached through getters with no setters.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;

/**
 * The detail of one repair: its form, attachments and progress log.
 */
public class MyRepairRecodeDetailBean {

    private String id;
    private String formNo;
    private String formType;
    /**
     * Nothing in this class limits formType or formStatus to particular values.
     */
    private String formStatus;
    private String createdDate;
    private String displayMaintainItem;
    private String contentText;
    /**
     * Both lists are returned as the stored objects, not copies, and may be null, so check them
     * before iterating.
     */
    private ArrayList<FormAttachmentBean> formAttachment;
    private ArrayList<RepairProgressBean> arrayLog;

    public String getId() {
        return id;
    }

    public String getFormNo() {
        return formNo;
    }

    public String getFormType() {
        return formType;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDisplayMaintainItem() {
        return displayMaintainItem;
    }

    public String getContentText() {
        return contentText;
    }

    public ArrayList<FormAttachmentBean> getFormAttachment() {
        return formAttachment;
    }

    public ArrayList<RepairProgressBean> getArrayLog() {
        return arrayLog;
    }
}
