/*
 * Makes a Snackbar and replaces its content. The built-in children of the Snackbar's view are set
 * to GONE, and a vertical panel holding a title and a message TextView is appended to that view.
 * Nothing is shown here, and LENGTH_INDEFINITE keeps the bar up until the caller dismisses it.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the indefinite Snackbar that explains, above a permission request, what a permission is
 * for: a bold title and a message on a white panel. The caller shows and dismisses it.
 */
public class SnackBarUtil {

    public static Snackbar create(Activity activity, View parent, String title, String message) {
        // The empty text only satisfies make; the real text goes into the panel below.
        Snackbar snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE);
        // The Snackbar's view is treated as a ViewGroup so its children can be hidden and a new
        // one added.
        ViewGroup layout = (ViewGroup) snackbar.getView();
        layout.setBackgroundColor(Color.WHITE);
        // The stock text and action views are hidden; the panel below takes their place.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Converted with the system density; at density 2 the padding is 24 px on every side.
        int padding = ScreenUtils.dp2px(12);
        panel.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        // Fake bold thickens the strokes without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        panel.addView(titleView);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.START);
        panel.addView(messageView);

        // The panel is added after the hiding loop, so it is not hidden itself.
        layout.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return snackbar;
    }
}
