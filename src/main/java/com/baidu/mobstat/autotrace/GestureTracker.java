/*
 * Intercepts one activity's touch events by wrapping its Window.Callback in a MyWindowCallBacks
 * that reports to a TouchEventListener, and puts the saved callback back on stop. The volatile
 * touched flag is static and shared by all instances; setting it to true also resets the
 * ViewSnapshot count. start has to run before stop, or there is no saved callback to restore.
 */
package com.baidu.mobstat.autotrace;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

public class GestureTracker {
    private static volatile boolean touched = true;
    private Activity activity;
    private Window.Callback originalCallback;
    Handler handler = new MainThreadHandler(this, Looper.getMainLooper());
    GestureTracker$OnGestureListener listener;

    public static void setTouched(boolean touched) {
        if (touched) {
            ViewSnapshot.resetSnapshotCount();
        }
        GestureTracker.touched = touched;
    }

    public static boolean isTouched() {
        return touched;
    }

    public GestureTracker(GestureTracker$OnGestureListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        // A null activity is ignored and leaves earlier state unchanged.
        if (activity != null) {
            this.activity = activity;
            beginTracking(activity);
        }
    }

    public void stop() {
        if (this.activity != null) {
            Window window = this.activity.getWindow();
            if (window != null) {
                window.setCallback(this.originalCallback);
            }
        }
        this.activity = null;
    }

    private void beginTracking(Activity activity) {
        installCallback(activity);
    }

    private void installCallback(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            Window.Callback callback = window.getCallback();
            this.originalCallback = callback;
            // When the window has no callback, no wrapper is installed and stop later sets it back
            // to null.
            if (callback != null) {
                window.setCallback(new MyWindowCallBacks(this.originalCallback, new TouchEventListener(this)));
            }
        }
    }
}
