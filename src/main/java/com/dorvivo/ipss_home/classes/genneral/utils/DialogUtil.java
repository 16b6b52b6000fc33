/*
 * Both public methods pass their arguments to build, which makes a Dialog showing a rounded white
 * card: title, message, a divider and a button row, all sized from the display density. A null
 * cancelText is what switches the two-button layout to the single-button one. Listeners receive
 * only the clicked View, so they must keep the returned Dialog to dismiss it.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the app's prompt dialogs in code: a title, a message and one or two buttons whose clicks
 * go to the caller's listeners (the listeners close the dialog). The dialog is returned unshown;
 * the caller shows it.
 */
public class DialogUtil {

    /**
     * Text colour of the ok button; the cancel button uses Color.GRAY.
     */
    private static final int BUTTON_COLOR = Color.parseColor("#3b8cf6");

    /**
     * Title, message and the two buttons cancel (left) and ok (right); back and outside taps do
     * nothing, so the user answers with a button.
     */
    public static Dialog showNoramlUpdateCustomDialog(Context context, String title, String message,
                                                      String cancelText, String okText,
                                                      View.OnClickListener cancelListener,
                                                      View.OnClickListener okListener) {
        return build(context, title, message, cancelText, cancelListener, okText, okListener);
    }

    /**
     * Title, message and one button; the user has to press it.
     */
    public static Dialog showForceUpdateCustomDialog(Context context, String title, String message,
                                                     String okText, View.OnClickListener okListener) {
        return build(context, title, message, null, null, okText, okListener);
    }

    private static Dialog build(Context context, String title, String message,
                                String cancelText, View.OnClickListener cancelListener,
                                String okText, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, only a dismiss call closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are written in dp and converted to pixels. At density 3, pad is 48 px and the
        // corner radius is 24 px.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        // The title has half padding at the bottom and the message half at the top, so the gap
        // between them is one full pad.
        titleView.setPadding(pad, pad, pad, pad / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad / 2, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // A rule 1 pixel high (pixels, not dp) sits between the message and the buttons.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (46 * density);
        // When cancelText is null, cancelListener is ignored and the ok button alone fills the
        // row, because it is the only weighted child.
        if (cancelText != null) {
            TextView cancel = button(context, cancelText, Color.GRAY);
            cancel.setOnClickListener(cancelListener);
            // Width 0 with weight 1 on both buttons splits what remains of the row evenly after
            // the 1-pixel separator.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#e5e5e5"));
            buttons.addView(line, new LinearLayout.LayoutParams(1, buttonHeight));
        }
        TextView ok = button(context, okText, BUTTON_COLOR);
        ok.setOnClickListener(okListener);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window's own background is made transparent so only the rounded GradientDrawable
            // shows, not a square frame behind its corners.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width, e.g. 864 px on a 1080 px screen; the height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Buttons are plain clickable TextViews with the text size in sp.
     */
    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }
}
