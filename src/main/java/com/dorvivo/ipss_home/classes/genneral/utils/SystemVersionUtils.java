/*
 * Checks two conditions at call time, and both must hold: API level 18 or later, and external
 * storage in the mounted state.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

/**
 * Whether the system can keep recorded video: Android 4.3 or later (hardware video encoding) with
 * external storage mounted for writing.
 */
public class SystemVersionUtils {

    public static boolean checkSystemVersion(Context context) {
        // MEDIA_MOUNTED means mounted for writing; a read-only mount reports a different state and
        // gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
