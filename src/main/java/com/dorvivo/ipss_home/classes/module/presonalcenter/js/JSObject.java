/*
 * Bridges the web page to the native screen. Its one page-callable method checks the screen's type
 * and forwards the cart request, and does nothing on any other screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.js;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;

/**
 * The object a screen's WebView offers to its H5 page as "jsObj". It keeps the screen and the
 * extras the screen was opened with; on the web page screen the page puts a housekeeping item
 * into the cart through it.
 */
public class JSObject {

    private final Activity activity;
    private final Bundle extras;

    public JSObject(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    /**
     * Runs on a WebView background thread, not the main thread, so the forwarded call runs there
     * too. Every argument arrives as a string, exactly as the page passed it.
     */
    @JavascriptInterface
    public void enterShopCart(String goodsId, String name, String price, String goodsNum) {
        if (activity instanceof H5Activity) {
            ((H5Activity) activity).enterShopCart(goodsId, name, price, goodsNum);
        }
    }
}
