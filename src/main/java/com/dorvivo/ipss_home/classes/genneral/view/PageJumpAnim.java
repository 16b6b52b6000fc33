/*
 * Finishes an activity and puts the platform fade animations on the transition that follows.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.Activity;

/**
 * Page transitions.
 */
public class PageJumpAnim {

    /**
     * Closes the activity, fading it out as the page below fades in.
     */
    public static void finishActivity_scale(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
