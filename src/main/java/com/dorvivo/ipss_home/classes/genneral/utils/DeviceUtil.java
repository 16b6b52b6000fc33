/*
 * Compares the external storage state with MEDIA_MOUNTED, so a read-only mount or a removed card
 * gives false.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.os.Environment;

/**
 * Facts about the device's storage.
 */
public class DeviceUtil {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSdcardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
