/*
 * Returns Utility's folder path with File.separator appended, so callers can add a file name
 * directly.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;

import java.io.File;

/**
 * The older name of Utility's root folder, with a trailing separator so file names can be
 * appended.
 */
public class Untility {

    public static String getRootPath(Context context) {
        return Utility.rootPath(context) + File.separator;
    }
}
