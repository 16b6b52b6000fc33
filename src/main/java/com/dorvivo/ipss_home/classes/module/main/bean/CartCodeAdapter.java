/*
 * Binds each string of a list to a single-line centred TextView cell and routes a tap on a cell to
 * ClickListener.initName with that cell's string. The list reference is kept, not copied, and a
 * null list shows no rows.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of plate numbers; tapping one hands it to the listener, which fills the plate boxes
 * with it. The list is the caller's own, so the caller refills it and calls
 * notifyDataSetChanged.
 */
public class CartCodeAdapter extends BaseAdapter {

    /**
     * Told the plate number of the tapped cell.
     */
    public interface ClickListener {
        void initName(String codeName);
    }

    private Context context;
    private List<String> list;
    /**
     * May stay null; taps are then ignored.
     */
    private ClickListener listener;

    public CartCodeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            // 8 dp converted to pixels, for example 16 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The string is captured per binding and the click listener is replaced each time, so a
        // recycled cell reports its current row.
        final String code = list.get(position);
        tv.setText(code);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so one set after binding still receives taps.
                if (listener != null) {
                    listener.initName(code);
                }
            }
        });
        return tv;
    }
}
