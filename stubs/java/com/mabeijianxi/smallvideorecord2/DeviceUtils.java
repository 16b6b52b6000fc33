/* Stand-in for the small-video recorder's DeviceUtils: tells whether the device is a ZTE one. */
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

public class DeviceUtils {

    public static boolean isZte() {
        return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
