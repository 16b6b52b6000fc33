/*
 * Splits a raw payment result into resultStatus and result by finding each key's braced value; the
 * constructor calls readValue once per key.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * The result string of an Alipay payment, split into its status code and its result.
 */
public class PayResultBean {

    private String resultStatus;
    private String result;

    /**
     * Reads the string that the Alipay SDK returns, of the form
     * resultStatus={9000};memo={...};result={...}. A part that is missing stays null.
     */
    public PayResultBean(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = readValue(rawResult, "resultStatus");
        result = readValue(rawResult, "result");
    }

    private static String readValue(String raw, String key) {
        // For key result the prefix is "result={", which does not occur inside "resultStatus={".
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // Trace for "resultStatus={9000};memo={x};result={ok}": resultStatus ends at the first
        // "};" after it, giving 9000. result has no "};" after it, so the last "}" ends it, giving
        // ok.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf("}");
        }
        // lastIndexOf gives -1 when there is no closing brace, so end < start and null is
        // returned.
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
