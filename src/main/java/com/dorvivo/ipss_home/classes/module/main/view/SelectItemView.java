/*
 * Shows a list of items in a popup under an anchor view, one row per item showing its name. A tap
 * looks up the item by position in the same list the adapter draws from. It passes that item to
 * the listener, if one is set, and then dismisses the popup. The list is kept by reference, so it
 * must not shrink between drawing and tapping.
 */
package com.dorvivo.ipss_home.classes.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;

import java.util.List;

/**
 * The drop-down of payable items under the item field: one row per item; choosing one tells the
 * listener and closes the drop-down.
 */
public class SelectItemView extends PopupWindow {

    private final Context context;
    private final List<ItemBean> list;
    /**
     * Optional; with no listener, a tap only closes the popup.
     */
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        void onItemClick(ItemBean itemBean);
    }

    public SelectItemView(Context context, List<ItemBean> list) {
        super(context);
        this.context = context;
        this.list = list;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemClick(SelectItemView.this.list.get(position));
                }
                // Dismiss runs after the listener, so the listener sees the popup still open.
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets a touch outside close the popup, and
        // focusable lets the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Opens under v, as wide as v. */
    public void showView(View v) {
        // Resets the width on each show to match the anchor, replacing the WRAP_CONTENT set in the
        // constructor; a view not yet laid out has width 0.
        setWidth(v.getWidth());
        showAsDropDown(v);
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row;
            // A TextView handed back by the list is reused as it is; only a new row gets padding,
            // size and colour. Every row keeps the same look, and just the text changes.
            if (convertView instanceof TextView) {
                row = (TextView) convertView;
            } else {
                row = new TextView(context);
                // Converts 12 dp to pixels and truncates: at density 2.0 this is 24 px, at 1.5 it
                // is 18.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // With one argument, setTextSize uses sp, so the size follows the user's font
                // scale.
                row.setTextSize(15);
                row.setTextColor(Color.parseColor("#333333"));
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.setText(list.get(position).getName());
            return row;
        }
    }
}
