/* Stand-in for the pull-to-refresh library's LogUtils: debug lines to the Android log. */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XRefreshView";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
