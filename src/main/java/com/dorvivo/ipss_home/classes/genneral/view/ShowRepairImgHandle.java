/*
 * Styles a given ImageView as a fixed-size attachment icon and stores the attachment path in its
 * tag. It returns the same view, so the caller can add it in one call.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Makes the icon of a voice or video attachment on the repair and complaint detail screens: a
 * 60 dp square showing the given icon, with the attachment's path as its tag for the click
 * handlers.
 */
public class ShowRepairImgHandle {

    private final Context context;

    public ShowRepairImgHandle(Context context) {
        this.context = context;
    }

    public ImageView initImg(ImageView imageView, String path, int iconRes) {
        float density = context.getResources().getDisplayMetrics().density;
        // Gives a 60 dp square with 5 dp margins; at density 2 that is 120 pixels with 10-pixel
        // margins. The params are LinearLayout ones, so they fully apply only inside a
        // LinearLayout parent.
        int size = (int) (60 * density);
        int margin = (int) (5 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(iconRes);
        imageView.setTag(path);
        return imageView;
    }
}
