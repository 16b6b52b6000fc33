/*
 * Lays out the update prompt in code; the caller fills it and changes it through the Builder. The
 * Builder creates the dialog and all its views up front, so each setter changes the live views
 * whether it runs before or after create(), and setProgress can update a dialog that is already
 * showing. Button clicks go to a DialogInterface.OnClickListener with the dialog and a BUTTON_
 * constant, and the buttons never dismiss the dialog themselves.
 */
package com.dorvivo.ipss_home.classes.genneral.http.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The new-version dialog: title, release notes, the download progress in percent once the
 * download starts, and the download and "later" buttons.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final UpdateDialog dialog;
        private final TextView title;
        private final TextView message;
        private final TextView progress;
        /**
         * A row of buttons in the order they were added; it is horizontal because that is
         * LinearLayout's default orientation.
         */
        private final LinearLayout buttons;

        public Builder(Context context) {
            this.context = context;
            dialog = new UpdateDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 16dp of padding around the content, converted to pixels with the screen density.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            message = new TextView(context);
            progress = new TextView(context);
            progress.setVisibility(View.GONE);
            buttons = new LinearLayout(context);
            root.addView(title);
            root.addView(message);
            root.addView(progress);
            root.addView(buttons);
            dialog.setContentView(root);
        }

        public void setTitle(String text) {
            title.setText(text);
        }

        public void setMessage(String text) {
            message.setText(text);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            addButton(text, listener, DialogInterface.BUTTON_POSITIVE);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            addButton(text, listener, DialogInterface.BUTTON_NEGATIVE);
        }

        private void addButton(String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            // The listener receives this dialog and which, so one listener can serve both buttons
            // by checking which.
            button.setOnClickListener(v -> listener.onClick(dialog, which));
            buttons.addView(button);
        }

        /** Swaps the buttons for the progress line while the download runs. */
        public void showProgress() {
            // Once the buttons are gone and create has turned off cancelling, nothing on screen
            // closes the dialog, so the caller must dismiss it.
            buttons.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        /** percent: the downloaded share, already formatted. */
        public void setProgress(String percent) {
            progress.setText("已下载 " + percent + "%");
        }

        public UpdateDialog create() {
            // The back key and touches outside the dialog no longer close it. Every call returns
            // the same dialog.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
