/* Stand-in for the statistics SDK's Pathfinder$Accumulator: receives the views a path matches. */
package com.baidu.mobstat.autotrace;

import android.view.View;

interface Pathfinder$Accumulator {
    void accumulate(View view);
}
