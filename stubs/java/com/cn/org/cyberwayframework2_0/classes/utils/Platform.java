/* Stand-in for the app framework's Platform: runs callbacks on the Android main thread. */
package com.cn.org.cyberwayframework2_0.classes.utils;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    private static Platform platform;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized Platform get() {
        if (platform == null) {
            platform = new Platform();
        }
        return platform;
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
