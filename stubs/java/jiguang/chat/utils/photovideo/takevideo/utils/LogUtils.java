/* Stand-in for the IM chat module's video LogUtils: error lines to the Android log. */
package jiguang.chat.utils.photovideo.takevideo.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
