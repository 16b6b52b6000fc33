/*
 * Plain data with public fields and no logic; versionCode is kept as text, not as a number.
 */
package com.dorvivo.ipss_home.classes.genneral.model;

/**
 * A new app version offered by the server: flag 1 lets the user skip it, 2 forces it.
 * fileSize is in bytes.
 */
public class UpdateBO {

    public int flag;
    public String content;
    public String updateUrl;
    public long fileSize;
    public String versionCode;
}
