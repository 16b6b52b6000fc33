/*
 * Makes a TextView scroll its single line of text in an endless marquee. init sets single-line
 * mode, marquee ellipsis, unlimited repeats and horizontal scrolling. The isFocused override keeps
 * the marquee running when real focus moves elsewhere.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that scrolls its text sideways for ever (news ticker), whether or not it has
 * focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /** The marquee runs only on focused views, so this one always claims focus. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
