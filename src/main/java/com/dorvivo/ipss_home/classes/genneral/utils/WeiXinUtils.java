/*
 * Asks PackageManager for the package named in WECHAT_PACKAGE; finding it means the app is
 * installed.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether WeChat is installed, before a WeChat payment is started.
 */
public class WeiXinUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Only the lookup matters: a missing package throws NameNotFoundException, which
            // becomes false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
