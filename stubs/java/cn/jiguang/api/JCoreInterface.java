/* Stand-in for the push core SDK's JCoreInterface: answers the app key that the manifest declares
 * (meta-data "JPUSH_APPKEY"). */
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class JCoreInterface {

    private static Context sContext;

    /**
     * Remembers the application context; the IM client calls it when it starts.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The manifest's "JPUSH_APPKEY" meta-data, or "" when it is missing or init has not run.
     */
    public static String getAppKey() {
        if (sContext == null) {
            return "";
        }
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("JPUSH_APPKEY") != null) {
                return String.valueOf(metaData.get("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
