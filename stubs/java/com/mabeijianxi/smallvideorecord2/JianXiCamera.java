/* Stand-in for the small-video recorder's JianXiCamera: the recorder is a device part not in this
 * build, so only the settings the app gives are kept (the cache folder is created). */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {

    private static String videoCachePath;
    private static boolean debug;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void initialize(boolean isDebug, String logPath) {
        debug = isDebug;
    }
}
