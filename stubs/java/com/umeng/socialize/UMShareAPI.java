/* Stand-in for the share SDK's UMShareAPI: remembers the app context and key. Sharing goes through
 * Android's own share sheet (see ShareAction), which reports no result back, so
 * onActivityResult has nothing to finish. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static String appKey;

    public static void init(Context context, String key) {
        ContextUtil.setContext(context);
        appKey = key;
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
