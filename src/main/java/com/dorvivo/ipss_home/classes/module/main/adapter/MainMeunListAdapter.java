/*
 * Turns a MenuBean list into plain text cells. setList swaps the list and redraws, and getView
 * recycles a TextView when one is passed in, styles only new cells, then sets the entry's text.
 */
package com.dorvivo.ipss_home.classes.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's grid of menu entries: one cell per entry showing its text.
 */
public class MainMeunListAdapter extends BaseAdapter {

    /**
     * Never null: the constructor and setList both replace null with an empty list, so getCount is
     * then 0.
     */
    private List<MenuBean> list;
    private final Context context;

    public MainMeunListAdapter(List<MenuBean> list, Context context) {
        this.list = list == null ? new ArrayList<MenuBean>() : list;
        this.context = context;
    }

    /** Shows list instead and redraws. */
    public void setList(List<MenuBean> list) {
        this.list = list == null ? new ArrayList<MenuBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell;
        // A recycled cell keeps the padding, colour and layout it got when it was made, so only
        // its text changes.
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(context);
            // 12 dp in pixels: at density 3 this is 36, giving 36 px at top and bottom and 18 px
            // at the sides.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(padding / 2, padding, padding / 2, padding);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(13);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cell.setText(list.get(position).getText());
        return cell;
    }
}
