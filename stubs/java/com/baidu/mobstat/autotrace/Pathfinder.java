/*
 * Stand-in for the statistics SDK's Pathfinder: walks the activity's views and hands to the
 * accumulator each view whose class name the config's "class" entry names (all views when none).
 */
package com.baidu.mobstat.autotrace;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

class Pathfinder {
    private final Pathfinder$Accumulator accumulator;
    private String className = "";

    Pathfinder(Activity activity, Pathfinder$Accumulator accumulator) {
        this.accumulator = accumulator;
    }

    void setConfig(JSONObject config) {
        className = config == null ? "" : config.optString("class");
    }

    void findMatchedView(Activity activity) {
        visit(activity.getWindow().getDecorView());
    }

    private void visit(View view) {
        if (className.isEmpty() || view.getClass().getName().equals(className)) {
            accumulator.accumulate(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i));
            }
        }
    }
}
