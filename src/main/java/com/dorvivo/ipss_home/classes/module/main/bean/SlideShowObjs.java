/*
 * Holds a picture address, read through a getter, and a link address, exposed as a public field.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * One picture of the home page slide show and the page it links to.
 */
public class SlideShowObjs {

    private String imgUrl;
    public String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
