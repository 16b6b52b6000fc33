/*
 * An immutable home button description built by its constructor: the key, the label name, and
 * image, an int drawable resource id.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * A button of the home page: its icon resource, its name and the key its click acts on.
 */
public class MainButtonBean {

    private String key;
    private String name;
    private int image;

    public MainButtonBean(String key, String name, int image) {
        this.key = key;
        this.name = name;
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
