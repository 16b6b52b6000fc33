/*
 * Adds nothing to FlowLayout; each constructor passes straight to the matching FlowLayout one, so
 * children wrap into rows exactly as they do there.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the house-release screen's layout uses for a FlowLayout: chips laid out in rows.
 */
public class MyViewGroup extends FlowLayout {

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
