/*
 * Resolves one folder under the public DCIM directory and makes sure it exists before handing back
 * its absolute path.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage (DCIM/FanHai), where saved pictures, QR codes and recorded
 * media go; the settings screen clears it as the cache.
 */
public class Utility {

    /**
     * The folder's path, without a trailing separator; the folder is created when missing.
     */
    public static String rootPath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FanHai");
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders. Its result is not looked at, so the path
            // is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
