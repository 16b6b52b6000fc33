/*
 * Builds the pinyin4j output format once per call, then walks the text char by char. Characters in
 * the basic CJK block get their first reading appended; every other character is appended
 * unchanged.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin with pinyin4j.
 */
public class PinyinUtils {

    /**
     * Each Chinese character becomes its first pinyin reading in lower case without tone marks
     * ("ü" as "v"); other characters stay as they are. "北京b" gives "beijingb"; null gives "".
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only U+4E00 to U+9FA5 are looked up. Characters outside that range, including those
            // stored as surrogate pairs, pass through unchanged.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    // A null or empty reading list, as for a character pinyin4j has no entry for,
                    // falls through and appends the character itself.
                    if (readings != null && readings.length > 0) {
                        out.append(readings[0]);
                        continue;
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error the stack trace is printed and the character is kept as it
                    // is.
                    e.printStackTrace();
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
