/*
 * Holds the path of one attached file, read through its only getter.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A file attached to a repair.
 */
public class FormAttachmentBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
