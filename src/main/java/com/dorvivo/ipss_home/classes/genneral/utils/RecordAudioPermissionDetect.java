/*
 * Answers whether RECORD_AUDIO is granted and reports the answer through OnPermitRecordListener.
 * startCheckRecordPermission runs the check synchronously on the caller's thread via
 * lacksPermission. lacksPermission treats every permission as granted below Android 6 and
 * otherwise asks the activity. When the answer is no, a caller can use showMissingPermissionDialog
 * to send the user to the app's system settings page.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Finds out whether the app may record audio and tells the listener.
 * The microphone is a device: this stand-in decides from the granted permission alone and does
 * not open the microphone to probe it.
 */
public class RecordAudioPermissionDetect {

    /**
     * The activity both answers permission checks and supplies the application info, and it is
     * held for the object's lifetime.
     */
    private final Activity activity;
    private OnPermitRecordListener listener;

    public RecordAudioPermissionDetect(Activity activity, OnPermitRecordListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Tells the listener isPermit(true) when RECORD_AUDIO is granted, else isPermit(false).
     */
    public void startCheckRecordPermission() {
        // The answer is computed fresh on every call, so a permission granted in settings is seen
        // on the next check.
        boolean permit = !lacksPermission(new String[]{Manifest.permission.RECORD_AUDIO});
        // A null listener is allowed; the check then runs with no one told.
        if (listener != null) {
            listener.isPermit(permit);
        }
    }

    /**
     * Nothing runs in the background between checks, so stopping only forgets nothing; the
     * listener stays for the next check.
     */
    public void stopCheck() {
    }

    /**
     * The targetSdkVersion the app was built for.
     */
    public int getTargetVersion() {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /**
     * True when at least one of the permissions is not granted; below Android 6 all are granted.
     */
    public boolean lacksPermission(String[] permissions) {
        // checkSelfPermission exists only from Android 6, and earlier versions grant permissions
        // at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // Returns on the first permission that is not granted. An empty array counts as
            // nothing lacking.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains that a permission is missing (the text is the string resource messageRes) and offers
     * the app's settings page.
     */
    public void showMissingPermissionDialog(final Context context, int messageRes) {
        // The title and button labels are fixed strings, and only the message comes from
        // resources. The negative button has no listener, so it just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(messageRes)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the settings screen at this app's own details
                        // page.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Called once per startCheckRecordPermission call, with true when recording is permitted.
     */
    public interface OnPermitRecordListener {
        void isPermit(boolean permit);
    }
}
