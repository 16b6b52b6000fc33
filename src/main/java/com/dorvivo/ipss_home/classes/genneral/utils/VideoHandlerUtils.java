/*
 * Holds one shared instance, created lazily under a lock, whose recordVideo only shows a short
 * toast.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Starts recording a short video for an attachment.
 * The camera is a device and the small-video recorder screen is not part of this build: this
 * plain stand-in tells the user that recording is unavailable, so no video result ever arrives.
 */
public class VideoHandlerUtils {

    private static VideoHandlerUtils instance;

    /**
     * synchronized keeps two threads from creating two instances.
     */
    public static synchronized VideoHandlerUtils getInstance() {
        if (instance == null) {
            instance = new VideoHandlerUtils();
        }
        return instance;
    }

    /**
     * minSeconds and maxSeconds would bound the recording's length.
     */
    public void recordVideo(Activity activity, int minSeconds, int maxSeconds) {
        // Neither length bound is read and nothing is started, so a caller waiting for a video
        // gets no result.
        Toast.makeText(activity, "当前设备不支持录制视频", Toast.LENGTH_SHORT).show();
    }
}
