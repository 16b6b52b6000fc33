/*
 * A TextWatcher that corrects a decimal number after each edit, making at most one change per
 * call. Each change to the Editable fires afterTextChanged again, so several fixes apply one step
 * at a time.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.text.Editable;
import android.text.TextWatcher;

public class MyWatcher implements TextWatcher{
    /**
     * beforeDot caps integer digits and afterDot caps fraction digits; -1 removes the cap.
     */
    private int beforeDot;
    private int afterDot;

    public MyWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
    }


    /**
     * @param: s
     * @Descrip:如果以“.”开头，则自动补“0”
     * 不能输入两个“00”
     * 当长度不为1，且第一位为“0”，后面不是小数点，则自动删除第一位
     * 没有小数点且beforeDot为-1时，不限制整数位数
     * 没有小数点且beforeDot不为-1时，对超出的整数部分进行删除
     * 有小数点且afterDot不为-1时，对超出的小数部分进行删除
     */
    private void judge(Editable s) {
        String temp = s.toString();
        int dia = temp.indexOf(".");
        // A leading dot gets a zero in front: ".5" becomes "0.5".
        if (dia == 0) {
            s.insert(0, "0");
            return;
        }
        if (temp.equals("00")) {
            s.delete(1, 2);
            return;
        }
        // Drops a leading zero followed by digits: "05" becomes "5", but "0.5" is kept because
        // there dia is 1.
        if (temp.startsWith("0") && temp.length() > 1 && (dia == -1 || dia > 1)) {
            s.delete(0, 1);
            return;
        }
        if (dia < 0&& beforeDot== -1) {
            return;
        }
        if (dia < 0 && beforeDot != -1) {
            if (temp.length() > beforeDot) {
                // Removes the character at index beforeDot; with beforeDot 3, "1234" becomes
                // "123".
                s.delete(beforeDot, beforeDot + 1);
            }
            return;
        }
        // The fraction length is length - dia - 1. With afterDot 2, "1.234" has 3 fraction digits,
        // so index 4 is deleted, leaving "1.23".
        if (temp.length() - dia - 1 > afterDot && afterDot != -1) {
            s.delete(dia + afterDot + 1, dia + afterDot + 2);
            return;
        }
    }
}
