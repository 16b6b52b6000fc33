/*
 * Runs a Pathfinder over an activity's views, with this visitor as the accumulator that receives
 * matches.
 */
package com.baidu.mobstat.autotrace;

import android.app.Activity;

import org.json.JSONObject;

abstract class ViewVisitor implements Pathfinder$Accumulator {
    private Pathfinder pathfinder;

    public void visit(Activity activity, JSONObject config) {
        // The Pathfinder and its config are created only on the first visit, so config passed on
        // later visits is ignored.
        if (this.pathfinder == null) {
            this.pathfinder = new Pathfinder(activity, this);
            this.pathfinder.setConfig(config);
        }
        this.pathfinder.findMatchedView(activity);
    }

    public abstract void cleanup();
}
