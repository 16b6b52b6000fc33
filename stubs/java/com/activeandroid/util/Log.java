/* Stand-in for ActiveAndroid's Log: error lines to the Android log. */
package com.activeandroid.util;

public class Log {

    public static int e(String tag, String msg) {
        // Always writes here, unlike ActiveAndroid's own Log, which writes only after logging has
        // been enabled and otherwise returns 0.
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
