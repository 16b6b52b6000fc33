/* Stand-in for the app framework's AlertDialogUtil: one modal progress dialog, built in code. */
package com.cn.org.cyberwayframework2_0.classes.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AlertDialogUtil {
    private static ProgressDialog progressDialog;

    /**
     * Shows a progress dialog with the message, spinning the given drawable when it exists.
     * Nothing is shown when show is false or the activity is finishing. A dialog still open from
     * an earlier call is closed first.
     */
    public static void showProgressDlg(Context context, int drawableRes, boolean cancelable, String message, boolean show) {
        if (!show || context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        cancelDlg(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        if (drawableRes != 0) {
            try {
                Drawable drawable = context.getResources().getDrawable(drawableRes);
                dialog.setIndeterminateDrawable(drawable);
            } catch (Resources.NotFoundException ignored) {
                // keep the platform spinner
            }
        }
        progressDialog = dialog;
        dialog.show();
    }

    /** Closes the progress dialog if one is open. */
    public static void cancelDlg(Context context) {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
    }
}
