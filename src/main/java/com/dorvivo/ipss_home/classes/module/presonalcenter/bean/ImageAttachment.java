/*
 * Holds the path of one attached picture, read through its only getter.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A picture attached to a complaint.
 */
public class ImageAttachment {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
