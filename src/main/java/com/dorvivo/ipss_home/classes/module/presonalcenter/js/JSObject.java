package com.dorvivo.ipss_home.classes.module.presonalcenter.js;

import android.app.Activity;
import android.os.Bundle;

/**
 * The object the goods detail page's WebView offers to its H5 page as "jsObj". It keeps the
 * screen and the extras the screen was opened with. No method of it is called from the app's own
 * code, and what the page calls is not in this tree, so it offers no @JavascriptInterface methods.
 */
public class JSObject {

    private final Activity activity;
    private final Bundle extras;

    public JSObject(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }
}
