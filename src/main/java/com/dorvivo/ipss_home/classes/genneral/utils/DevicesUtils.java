/*
 * Checks Build.MANUFACTURER and Build.BRAND, ignoring case, against two maker names. A device
 * counts when either field matches either name, so one whose brand differs from its manufacturer
 * still counts.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.os.Build;

/**
 * Tells which maker's system the app runs on.
 */
public class DevicesUtils {

    /**
     * True on Huawei and Honor devices (EMUI / Magic UI), where push goes through the maker's own
     * service.
     */
    public static boolean isHWUI() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return "huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)
                || "huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand);
    }
}
