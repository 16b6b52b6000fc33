/*
 * The constructor attaches a hidden keyboard to the activity's content view and places the cursor.
 * showKeyboard and key presses call rebuild, which swaps the key set only when the cursor moves
 * onto or off the first box. press moves current forward or back, writes the boxes, and calls
 * complete, which broadcasts the plate and hides the keyboard. The caller registers a receiver for
 * INPUT_LICENSE_COMPLETE to get the result.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An on-screen keyboard for licence plates, built in code and laid over the bottom of the
 * activity. The plate is typed into the given boxes one character each: the first box takes a
 * province abbreviation, the others letters (no I or O) and digits. When the last box is filled,
 * or "完成" is pressed, the broadcast INPUT_LICENSE_COMPLETE carries the plate in the extra
 * INPUT_LICENSE_KEY.
 */
public class LicenseKeyboardUtil {

    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    private static final String[] LETTERS_DIGITS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "P", "A", "S",
            "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C",
            "V", "B", "N", "M", "学", "警", "港", "澳", "挂", "领"};
    private static final int COLUMNS = 10;
    private static final String DELETE = "删除";
    private static final String DONE = "完成";

    private final Activity activity;
    private final TextView[] boxes;
    private final LinearLayout keyboard;
    /**
     * Index of the box the next character key writes into. It equals boxes.length once the last
     * box is reached, and from then on character keys do nothing.
     */
    private int current;
    /**
     * Which key set is laid out now, so rebuild can skip the work when the needed set hasn't
     * changed.
     */
    private boolean provinceMode;

    public LicenseKeyboardUtil(Activity activity, TextView[] boxes) {
        this.activity = activity;
        this.boxes = boxes;
        // Typing resumes after the last box already filled.
        current = 0;
        // With boxes holding "粤", "B", "", … current starts at 2, so typing continues in the third
        // box on the letter keys.
        while (current < boxes.length && boxes[current].getText().length() > 0) {
            current++;
        }
        keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#d1d5db"));
        // Clickable, so taps on the gaps between keys are consumed instead of reaching the views
        // underneath.
        keyboard.setClickable(true);
        keyboard.setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Gravity.BOTTOM in the FrameLayout params pins the keyboard to the bottom of
        // android.R.id.content, over the activity's own layout.
        content.addView(keyboard, params);
        rebuild();
    }

    public void showKeyboard() {
        rebuild();
        keyboard.setVisibility(View.VISIBLE);
        // bringToFront lifts the keyboard above views added to the content after the constructor
        // ran.
        keyboard.bringToFront();
    }

    public void hideKeyboard() {
        keyboard.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboard.getVisibility() == View.VISIBLE;
    }

    /** Lays out the keys for the box being typed into. */
    private void rebuild() {
        boolean wantProvince = current == 0;
        // The key set depends only on whether current is 0. The child-count check forces the first
        // build.
        if (keyboard.getChildCount() > 0 && wantProvince == provinceMode) {
            return;
        }
        provinceMode = wantProvince;
        keyboard.removeAllViews();
        String[] keys = provinceMode ? PROVINCES : LETTERS_DIGITS;
        LinearLayout row = null;
        // Ten keys per row: the 31 provinces fill three rows plus one key on a fourth, and the 40
        // letter keys fill four rows exactly.
        for (int i = 0; i < keys.length; i++) {
            if (i % COLUMNS == 0) {
                row = newRow();
            }
            row.addView(key(keys[i]), keyParams(1));
        }
        // Weights 2 + 6 + 2 add up to COLUMNS, so the delete and done keys each span about two key
        // widths, in line with the rows above.
        LinearLayout last = newRow();
        last.addView(key(DELETE), keyParams(2));
        last.addView(new View(activity), keyParams(6));
        last.addView(key(DONE), keyParams(2));
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private LinearLayout.LayoutParams keyParams(float weight) {
        // Heights and margins are in dp: 44 and 2 dp become 132 and 6 px at density 3.
        int height = (int) (44 * activity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, weight);
        int margin = (int) (2 * activity.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private TextView key(final String label) {
        TextView key = new TextView(activity);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(16);
        key.setBackgroundColor(Color.WHITE);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(label);
            }
        });
        return key;
    }

    private void press(String label) {
        if (DELETE.equals(label)) {
            // Deleting clears the previous box. Back at box 0, the next rebuild shows the province
            // keys again.
            if (current > 0) {
                current--;
                boxes[current].setText("");
            }
        } else if (DONE.equals(label)) {
            complete();
            return;
        } else if (current < boxes.length) {
            boxes[current].setText(label);
            current++;
            // Filling the last box completes at once. rebuild is skipped here because showKeyboard
            // rebuilds before the keyboard is shown again.
            if (current == boxes.length) {
                complete();
                return;
            }
        }
        rebuild();
    }

    private void complete() {
        StringBuilder plate = new StringBuilder();
        // Empty boxes add nothing, so pressing "完成" with three of seven boxes filled sends a
        // three-character plate.
        for (TextView box : boxes) {
            plate.append(box.getText());
        }
        Intent intent = new Intent(INPUT_LICENSE_COMPLETE);
        intent.putExtra(INPUT_LICENSE_KEY, plate.toString());
        // sendBroadcast reaches every receiver registered for the action. current is kept, so
        // deleting after the keyboard is shown again edits the same plate.
        activity.sendBroadcast(intent);
        hideKeyboard();
    }
}
