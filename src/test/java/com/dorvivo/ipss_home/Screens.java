/*
 * Drives Robolectric screens the way a user would. It finds views by their shown text, taps them
 * or their clickable ancestor, picks values in picker dialogs, drags lists and follows started
 * activities. next and returnResult hand intents between screens. next waits with Await.settled,
 * so the new screen's requests are answered before the test goes on.
 */
package com.dorvivo.ipss_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvivo.ipss_home.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Moves through the screens as a user does: taps what is shown, opens what a tap started. */
public final class Screens {
    private Screens() {
    }

    /** Taps the shown text's nearest clickable view. */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under root, e.g. a dialog's decor view. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " shown", view != null);
        // Climbs to the nearest clickable ancestor, so a tap on a label inside a clickable row
        // goes to the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps a button of the home grid: its label tvN sits beside, not in, its button llN. */
    public static void tapGridButton(Activity home, String label) {
        View text = find(home.getWindow().getDecorView(), label);
        // Maps the label's id name to the button's, e.g. tv3 to ll3. Every "tv" in the name is
        // replaced, and the button must sit under the label's parent.
        String name = home.getResources().getResourceEntryName(text.getId()).replace("tv", "ll");
        ((View) text.getParent()).findViewById(home.getResources().getIdentifier(name, "id", home.getPackageName()))
                .performClick();
    }

    private static View find(View view, String text) {
        // isShown is false when the view or any of its ancestors is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // The text must match exactly, and the first match in depth-first child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds the activity that from started last, checking its class, and lets it load. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls, StandInServer server) {
        // peek checks the intent without taking it. getNextStartedActivity below takes it, so the
        // next call sees the following start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
        Await.settled(server);
        return controller;
    }

    /** Picks the option shown as label in the picker dialog that is open, and confirms it. */
    public static void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = firstPicker(dialog.getWindow().getDecorView());
        // setValue below takes this index as the value, which holds only when the picker's
        // minValue is 0.
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(label);
        assertTrue("no " + label + " in " + Arrays.toString(picker.getDisplayedValues()), index >= 0);
        picker.setValue(index);
        // Confirms by tapping the dialog's button that shows exactly this text.
        tapText(dialog.getWindow().getDecorView(), "确定");
    }

    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    public static void returnResult(Activity from, Intent started, Activity finished) {
        // Delivers the finished screen's result code and intent to from's onActivityResult,
        // matched to the request of started.
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Scrolls the list to its end, drags it up past the footer and lets go, as a user asks for more rows. */
    public static void pullUp(View list) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (((ViewGroup) list).getChildAt(i) instanceof ScrollView) {
                ScrollView scroll = (ScrollView) ((ViewGroup) list).getChildAt(i);
                // scrollTo is clamped to the largest offset, so this reaches the end of each
                // direct ScrollView child.
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        // At x 200, the finger presses at y 900, moves to 850 and then 100, and lifts at 100: an
        // upward drag of 800 px.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 850}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            // All events share the one time t, as both their down time and event time.
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 200, m[1], 0);
            list.dispatchTouchEvent(e);
            // Recycled after dispatch, since obtain takes events from a pool.
            e.recycle();
        }
    }
}
