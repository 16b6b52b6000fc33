/* Stand-in for the statistics SDK's GestureTracker$OnGestureListener: told of each touch. */
package com.baidu.mobstat.autotrace;

import android.view.MotionEvent;

public interface GestureTracker$OnGestureListener {
    void onTouch(MotionEvent event);
}
