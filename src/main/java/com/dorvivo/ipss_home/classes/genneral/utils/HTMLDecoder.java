/*
 * Scans the text once with ENTITY and replaces each match in place through appendReplacement and
 * appendTail. Decoded output is never scanned again, so "&amp;lt;" becomes "&lt;" rather than "<".
 * Names missing from NAMED are left exactly as written.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML that the server sent escaped ("&lt;p&gt;") back into markup: named entities for the
 * markup characters and spaces, and numeric entities (&#39; &#x27;).
 */
public class HTMLDecoder {

    /**
     * Group 1 is the entity body without & and ;: decimal digits after "#", hex digits after "#x"
     * or "#X", or a run of letters. A name containing digits, such as "&sup2;", does not match and
     * stays as it is.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
    private static final Map<String, String> NAMED = new HashMap<>();

    static {
        NAMED.put("lt", "<");
        NAMED.put("gt", ">");
        NAMED.put("amp", "&");
        NAMED.put("quot", "\"");
        NAMED.put("apos", "'");
        NAMED.put("nbsp", "\u00a0");
        NAMED.put("ldquo", "\u201c");
        NAMED.put("rdquo", "\u201d");
        NAMED.put("lsquo", "\u2018");
        NAMED.put("rsquo", "\u2019");
        NAMED.put("mdash", "\u2014");
        NAMED.put("hellip", "\u2026");
        NAMED.put("middot", "\u00b7");
        NAMED.put("copy", "\u00a9");
    }

    /**
     * Null in gives null out; text without entities comes back unchanged.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String entity = m.group(1);
            String replacement;
            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                // "&#x27;" parses 27 in base 16 to 39 and becomes an apostrophe. A value above the
                // largest code point makes Character.toChars throw IllegalArgumentException, and
                // more digits than an int holds make parseInt throw NumberFormatException.
                replacement = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            } else if (entity.startsWith("#")) {
                replacement = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            } else {
                replacement = NAMED.get(entity);
                if (replacement == null) {
                    replacement = m.group();
                }
            }
            // quoteReplacement is needed because appendReplacement treats $ and \ as group
            // references and escapes. Without it, "&#36;", which decodes to "$", would fail.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
