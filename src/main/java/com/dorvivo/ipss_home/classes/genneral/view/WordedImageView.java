/*
 * Forwards every visibility change to its parent, so the parent's visibility always matches this
 * view's.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture control whose word sits with it in a small wrapper of its own (the picture's parent):
 * showing or hiding the picture shows or hides the wrapper too, so the word never stays on screen
 * without its control. Use it only as the picture of such a wrapper.
 */
public class WordedImageView extends ImageView {

    public WordedImageView(Context context) {
        super(context);
    }

    public WordedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // getParent returns a ViewParent, and only a View parent has a visibility to set; before
        // the view is attached there is no parent at all. Hiding with GONE also collapses the
        // parent's space.
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(visibility);
        }
    }
}
