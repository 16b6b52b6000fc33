/*
 * Drives a verification-code button from a countdown. startTime locks the views and starts
 * counting, onTick rewrites the button text, and onFinish restores the text and the views.
 * phoneView may be null.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Counts down on the "get code" button after a verification code was requested: while it runs
 * the button shows the seconds left and cannot be pressed, and the phone field cannot be edited;
 * at the end both are enabled again and the button asks for a new code.
 */
public class TimeCount extends CountDownTimer {

    private final TextView codeView;
    private final EditText phoneView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView codeView, EditText phoneView) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
        this.phoneView = phoneView;
    }

    /**
     * Call this rather than start() directly, or the views stay enabled during the count.
     */
    public void startTime() {
        codeView.setClickable(false);
        codeView.setEnabled(false);
        if (phoneView != null) {
            phoneView.setEnabled(false);
        }
        // The views are locked before counting starts, so the first tick never finds the button
        // still pressable.
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a 60 s count shows 60 first and 1 last.
        codeView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // Both clickable and enabled are reset, matching what startTime turned off.
        codeView.setText("重新获取验证码");
        codeView.setClickable(true);
        codeView.setEnabled(true);
        if (phoneView != null) {
            phoneView.setEnabled(true);
        }
    }
}
