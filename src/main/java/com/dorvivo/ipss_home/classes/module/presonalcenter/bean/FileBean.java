/*
 * Holds a file's local path and kind, both settable, and its uploaded address, which has only a
 * getter and is never set in this class.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A file to upload: its local path, its address once uploaded, and its kind.
 */
public class FileBean {

    private String localPath;
    private String url;
    private int type;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
