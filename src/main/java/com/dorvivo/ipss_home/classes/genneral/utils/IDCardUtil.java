/*
 * isIDCard checks, in order, the length, the 17-digit body, the leading area digit, the birth date
 * and the check character, and returns false at the first failure. checkCode turns the body into
 * its check character with WEIGHTS and CHECK_CODES.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland resident ID number of 18 characters (GB 11643-1999): six digits of area code,
 * a birth date yyyyMMdd that exists and is not in the future, three digits of sequence and a check
 * character computed from the first 17 digits with the ISO 7064 MOD 11-2 weights.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIDCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        // Upper-casing lets a lower-case 'x' check character match 'X'. The body must still be 17
        // ASCII digits.
        String id = idCard.toUpperCase();
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return false;
        }
        // The first digit of the area code names a region, 1 to 9; no code starts with 0.
        if (body.charAt(0) == '0') {
            return false;
        }
        // Characters 7 to 14 of the number hold the birth date.
        if (!isBirthday(body.substring(6, 14))) {
            return false;
        }
        return id.charAt(17) == checkCode(body);
    }

    /**
     * The check character for the first 17 digits.
     */
    static char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the digits is reduced mod 11 and used as an index into CHECK_CODES.
        // A sum of 45 leaves 1 and gives '0'; a remainder of 2 gives 'X'.
        return CHECK_CODES[sum % 11];
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates that don't exist, such as 19990230. Years before 1900
        // and dates after now also fail.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            return year >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
