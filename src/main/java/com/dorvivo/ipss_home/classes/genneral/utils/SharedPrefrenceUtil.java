/*
 * Thin helpers over the SharedPreferences held by MApplication. Plain values are kept as strings.
 * The company and the default address are stored as JSON text and turned back into OrgBean and
 * AddressBean through Gson in fromJson.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.SharedPreferences;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.config.Constants;
import com.google.gson.Gson;

/**
 * Reads and writes the app's string settings; the session token, the chosen company and the
 * default address are kept under the keys of Constants.
 */
public class SharedPrefrenceUtil {

    public static void writeToSp(SharedPreferences sp, String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        sp.edit().putString(key, value).commit();
    }

    /**
     * Returns "" when the key was never written.
     */
    public static String getInfo(SharedPreferences sp, String key) {
        return sp.getString(key, "");
    }

    public static String getToken() {
        return getInfo(MApplication.sharedPreferences, Constants.token_key);
    }

    public static boolean getValidateState() {
        // Only the exact text "true" counts; "", "TRUE" or any other value gives false.
        return "true".equals(getInfo(MApplication.sharedPreferences, Constants.userIsValidate));
    }

    /**
     * The company chosen at login, or null when none is stored.
     */
    public static OrgBean getOrgBean() {
        return fromJson(Constants.company, OrgBean.class);
    }

    public static AddressBean getDefaultAddress() {
        return fromJson(Constants.defaultAddr, AddressBean.class);
    }

    private static <T> T fromJson(String key, Class<T> cls) {
        // Guards against reads made before the application has set up the preferences.
        if (MApplication.sharedPreferences == null) {
            return null;
        }
        String json = getInfo(MApplication.sharedPreferences, key);
        // An absent key reads as "", and the text "null" is also treated as nothing stored.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw rather than return null.
        return new Gson().fromJson(json, cls);
    }
}
