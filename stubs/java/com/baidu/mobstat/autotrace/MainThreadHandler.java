/* Stand-in for the statistics SDK's MainThreadHandler: the tracker's handler on the main looper. */
package com.baidu.mobstat.autotrace;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler extends Handler {
    MainThreadHandler(GestureTracker tracker, Looper looper) {
        super(looper);
    }
}
