/*
 * Holds the state of one download and has no logic of its own. Both progress and total are byte
 * counts, so the share done is progress * 100 / total, which is defined only once total is above
 * zero.
 */
package com.dorvivo.ipss_home.classes.genneral.http.download;

/**
 * One file download: its address, the file name it is saved under, and how many bytes
 * are done out of the total (the total is 0 until the server has told the length).
 */
public class DownloadInfoBO {

    private String url;
    private String fileName;
    private long total;
    private long progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
