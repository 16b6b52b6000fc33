/*
 * Adapts a list of houses to a drop-down. getCount treats a null list as empty, and ids are the
 * positions. Each row is a TextView built once and then reused, with only its text changed to the
 * house name.
 */
package com.dorvivo.ipss_home.classes.module.main.view.spinnerView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;

import java.util.List;

/**
 * The rows of the house drop-down: one row per house showing its house name.
 */
public class SpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<HouseBean> list;

    public SpinnerAdapter(Context context, List<HouseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            // Converts 12 dp to whole pixels: at density 1.5 this is 18 px, at 3.0 it is 36.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#333333"));
            // Each row sets its own white background, so rows stay white whatever the drop-down
            // behind them uses.
            row.setBackgroundColor(Color.WHITE);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The text is taken fresh on every call, so a reused row never keeps the previous house's
        // name.
        row.setText(list.get(position).getHouseName());
        return row;
    }
}
