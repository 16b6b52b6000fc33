/* Stand-in for the statistics SDK's TouchEventListener: marks the tracker touched and tells its listener. */
package com.baidu.mobstat.autotrace;

import android.view.MotionEvent;

class TouchEventListener {
    private final GestureTracker tracker;

    TouchEventListener(GestureTracker tracker) {
        this.tracker = tracker;
    }

    void onTouchEvent(MotionEvent event) {
        GestureTracker.setTouched(true);
        if (tracker.listener != null) {
            tracker.listener.onTouch(event);
        }
    }
}
