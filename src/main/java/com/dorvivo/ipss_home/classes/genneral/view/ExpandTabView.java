/*
 * Keeps tabs and panels in two parallel lists filled by setValue, with at most one PopupWindow
 * open at a time. open always closes the current popup first, then shows the panel for the tapped
 * index. markOpen keeps openIndex and the tab colours in step. Every dismissal, whether through
 * onPressBack or a touch outside, ends with openIndex at -1.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar above the rental list: one tab per filter; a tap opens that filter's panel in a
 * drop-down under the bar, a second tap (or onPressBack) closes it.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * Index i of tabs matches index i of panels.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> panels = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * -1 when no panel is open.
     */
    private int openIndex = -1;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * One tab per title, each opening the panel at the same index.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        // Closes any open panel before the tabs it belongs to are removed.
        onPressBack();
        removeAllViews();
        tabs.clear();
        panels.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            // A down-pointing triangle follows each title as the drop-down hint.
            tab.setText(titles.get(i) + " \u25BE");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openIndex == index) {
                        onPressBack();
                    } else {
                        open(index);
                    }
                }
            });
            // Zero width with weight 1 shares the bar equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
            // A title without a matching view gets null, and tapping it only closes what is open.
            panels.add(i < views.size() ? views.get(i) : null);
        }
    }

    private void open(int index) {
        // Dismissing the old popup runs its dismiss listener, so the new index is marked only
        // after that.
        onPressBack();
        View panel = panels.get(index);
        if (panel == null) {
            return;
        }
        // A view can have only one parent, so a panel still attached from an earlier popup is
        // detached before it is wrapped again.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Focusable, so that the price panel's fields take the keyboard.
        popupWindow.setFocusable(true);
        // Resets the state for dismissals that bypass onPressBack, such as an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                markOpen(-1);
            }
        });
        markOpen(index);
        popupWindow.showAsDropDown(this);
    }

    private void markOpen(int index) {
        openIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            // The open tab is highlighted blue, and the others return to the normal grey.
            tabs.get(i).setTextColor(i == index ? Color.parseColor("#3b8cf6") : Color.parseColor("#333333"));
        }
    }

    /**
     * Closes the open panel; true when one was open.
     */
    public boolean onPressBack() {
        // Returns true so a back-key handler can consume the event.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            markOpen(-1);
            return true;
        }
        // Also reached when the popup was already dismissed; the state is reset anyway.
        popupWindow = null;
        markOpen(-1);
        return false;
    }
}
