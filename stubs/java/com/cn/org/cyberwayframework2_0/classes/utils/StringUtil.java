/* Stand-in for the app framework's StringUtil: string checks. */
package com.cn.org.cyberwayframework2_0.classes.utils;

public class StringUtil {
    private static final StringUtil INSTANCE = new StringUtil();

    public static StringUtil getInstance() {
        return INSTANCE;
    }

    /** True for null, "" or only whitespace. */
    public boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
