/* Stand-in for the app framework's JSONUtil: normalises a response body before it is parsed. */
package com.cn.org.cyberwayframework2_0.classes.utils;

public class JSONUtil {
    /**
     * Drops a byte-order mark, surrounding whitespace and any text before the first '{' or '['.
     * A body with neither is returned trimmed.
     */
    public static String handlerJSON(String json) {
        if (json == null) {
            return null;
        }
        String s = json.replace("\uFEFF", "").trim();
        int brace = s.indexOf('{');
        int bracket = s.indexOf('[');
        int start;
        if (brace < 0) {
            start = bracket;
        } else if (bracket < 0) {
            start = brace;
        } else {
            start = Math.min(brace, bracket);
        }
        if (start > 0) {
            s = s.substring(start);
        }
        return s;
    }
}
