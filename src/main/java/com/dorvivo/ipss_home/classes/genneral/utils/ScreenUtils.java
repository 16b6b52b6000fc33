/*
 * Reads screen metrics: the width from the given context's resources, and the dp conversion from
 * the system resources.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 11 dp at density
        // 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
