/* Stand-in for the IM SDK's Logger: writes to the Android log. */
package cn.jpush.im.android.utils;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
