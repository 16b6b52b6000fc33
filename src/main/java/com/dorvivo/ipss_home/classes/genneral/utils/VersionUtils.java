/*
 * Reads this package's versionName from PackageManager and compares version strings numerically,
 * part by part.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version and comparing dotted version names.
 */
public class VersionUtils {

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName set yields null here, which is mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers: positive when version1 is newer, negative
     * when older, 0 when equal ("1.2" equals "1.2.0", "1.10" is newer than "1.9"). A part that is
     * not a number throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped. An empty version splits to a single empty
        // part.
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            // Missing or empty parts count as 0, so "" equals "0" and "1..2" reads as 1.0.2. Parts
            // are parsed as long, so numbers past the int range still compare.
            long x = i < a.length && a[i].length() > 0 ? Long.parseLong(a[i].trim()) : 0;
            long y = i < b.length && b[i].length() > 0 ? Long.parseLong(b[i].trim()) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }
}
