/*
 * Builds its whole layout in code: a horizontal row holding a small platform ProgressBar and grey
 * text, centred inside a vertical outer layout. Only the inner row is toggled by show.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of the pull-to-refresh lists: a small spinner and "正在加载..." while more rows load.
 */
public class CustomerFooter extends LinearLayout {

    /**
     * The row that show() toggles; the outer layout stays attached.
     */
    private final LinearLayout content;

    public CustomerFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // 10 dp in pixels, truncated: density 2.75 gives 27 px.
        int padding = (int) (10 * density);
        content.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progress);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.GRAY);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the spinner and text; the footer keeps its place.
     */
    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden row takes no space inside the footer.
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
