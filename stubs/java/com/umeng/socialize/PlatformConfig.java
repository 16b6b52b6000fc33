/* Stand-in for the share SDK's PlatformConfig: keeps the app ids of the share targets. The
 * targets' own SDKs are not part of this build, so nothing else reads them. */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinSecret;
    private static String qqZoneAppId;
    private static String qqZoneKey;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setQQZone(String appId, String key) {
        qqZoneAppId = appId;
        qqZoneKey = key;
    }
}
