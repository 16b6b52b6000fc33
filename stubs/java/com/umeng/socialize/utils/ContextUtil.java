/* Stand-in for the share SDK's ContextUtil: the application context that UMShareAPI was started
 * with. */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The package name of the remembered context, or "" before UMShareAPI has seen one.
     */
    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }
}
