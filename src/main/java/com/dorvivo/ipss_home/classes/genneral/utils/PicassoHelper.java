/*
 * imgPath turns server image paths into full URLs. The load overloads hand a URL to Glide,
 * optionally with placeholder and error drawables, and loadPathImg loads a file from the device.
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;

/**
 * Loads images into ImageViews with Glide: remote ones by URL, local ones by file path.
 */
public class PicassoHelper {

    /**
     * The full URL of an image path from the server: a path that is already a URL stays as it is,
     * a relative one is put under AppConfig.baseURL; empty stays "".
     */
    public static String imgPath(String path) {
        if (StringUtil.isEmpty(path)) {
            return "";
        }
        String p = path.trim();
        if (p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        String base = AppConfig.baseURL;
        // Exactly one slash ends up between base and path. Base "B/" with "/a.png" or "a.png", and
        // base "B" with either, all give "B/a.png".
        if (base.endsWith("/") && p.startsWith("/")) {
            return base + p.substring(1);
        }
        if (!base.endsWith("/") && !p.startsWith("/")) {
            return base + "/" + p;
        }
        return base + p;
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(error);
        request.into(imageView);
    }

    /**
     * An image file on the device.
     */
    public static void loadPathImg(String path, ImageView imageView) {
        // An empty path returns without touching the view, so whatever image it already showed
        // stays.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }
}
