/*
 * Static checks on form input; the patterns are compiled once and reused on every call.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks used by the forms: empty values, mobile numbers and e-mail addresses.
 */
public class StringUtil {
    /**
     * Eleven digits in all: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        // TextUtils.isEmpty covers null and "". Text made only of spaces is not empty.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * An 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean checkMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPhoneNumberValid(String phone) {
        return checkMobileNumber(phone);
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
