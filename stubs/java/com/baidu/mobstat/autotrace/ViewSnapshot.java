/* Stand-in for the statistics SDK's ViewSnapshot: counts the snapshots taken since the last touch. */
package com.baidu.mobstat.autotrace;

class ViewSnapshot {
    private static int snapshotCount;

    static void resetSnapshotCount() {
        snapshotCount = 0;
    }
}
