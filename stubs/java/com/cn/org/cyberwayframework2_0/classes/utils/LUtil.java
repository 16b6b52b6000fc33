/* Stand-in for the app framework's LUtil: error-level logging through android.util.Log. */
package com.cn.org.cyberwayframework2_0.classes.utils;

import android.util.Log;

public class LUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
