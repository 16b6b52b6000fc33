/*
 * Fills a list panel with one row per MenuOptBean: rows are built in code for multi-choice and
 * inflated from item_price_range for price mode. In multi-choice mode a row's look depends only on
 * the bean's isSelect flag. A tap goes to the registered listener before the list redraws, so any
 * change the listener made to the beans shows at once. In price mode the 确定 button passes the two
 * typed bounds to the presenter's refreshPrice.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.view.MenuItem;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;

import java.util.ArrayList;

/**
 * The options of one filter of the rental list. In multi-choice mode (0) every option the user
 * ticked shows the check mark; in single-choice mode (1, the price filter) the one row is the price
 * entry: lowest and highest price (either may stay empty) and 确定, which applies that range to the
 * list through the presenter.
 */
public class TextAdapter extends BaseAdapter {

    public static final int MODE_MULTI = 0;
    public static final int MODE_SINGLE = 1;

    private final Context mContext;
    private final ArrayList<MenuOptBean> mList;
    private final int selectedDrawable;
    private final int normalBackground;
    private final int mode;
    private final RentalServiceFragementPresenter presenter;
    private final String minMoney;
    private final String maxMoney;
    /**
     * Text size in sp for multi-choice rows. getView applies it on every call, so a change shows
     * on rows drawn after it.
     */
    private float textSize = 15;
    private View priceRow;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * selectedDrawable marks a chosen option at the right, normalBackground is every row's
     * background; menuItem is the panel the list belongs to.
     */
    public TextAdapter(Context context, ArrayList<MenuOptBean> list, int selectedDrawable, int normalBackground,
                       int mode, MenuItem menuItem, RentalServiceFragementPresenter presenter,
                       String minMoney, String maxMoney) {
        this.mContext = context;
        this.mList = list;
        this.selectedDrawable = selectedDrawable;
        this.normalBackground = normalBackground;
        this.mode = mode;
        this.presenter = presenter;
        // Null bounds are stored as empty text, the same value 确定 sends for an open end.
        this.minMoney = minMoney == null ? "" : minMoney;
        this.maxMoney = maxMoney == null ? "" : maxMoney;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    /** Nothing to mark: the price row shows its range in its fields, multi-choice reads isSelect. */
    public void setSelectedPositionNoNotify(int position) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Price mode ignores both position and convertView and returns the same cached row on
        // every call.
        if (mode == MODE_SINGLE) {
            return priceRow(parent);
        }
        TextView view;
        // A recycled row is reused only when it is a TextView; otherwise a new row is built with
        // 12dp vertical and 24dp horizontal padding.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(padding * 2, padding, padding * 2, padding);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        MenuOptBean bean = mList.get(position);
        view.setText(bean.getStr());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // A background of 0 means none is set, so a reused row keeps the background it already
        // had.
        if (normalBackground != 0) {
            view.setBackgroundResource(normalBackground);
        }
        boolean selected = bean.isSelect();
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#3b8cf6") : Color.parseColor("#333333"));
        // The check mark is the right compound drawable, shown only for selected beans. Passing 0
        // removes it, so a recycled row never keeps a stale mark.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? selectedDrawable : 0, 0);
        // A new listener is created on every call and captures this position, so a recycled row
        // reports the bean it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
                // Redraws every row after the listener has run, so a change to isSelect shows even
                // if the listener did not notify.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * The one price row, built once so that what the user typed survives redraws: the fields start
     * with the range in force, 确定 sends what they hold (empty for an open end).
     */
    private View priceRow(ViewGroup parent) {
        if (priceRow == null) {
            priceRow = LayoutInflater.from(mContext).inflate(R.layout.item_price_range, parent, false);
            final EditText lowest = priceRow.findViewById(R.id.price_lowest);
            final EditText highest = priceRow.findViewById(R.id.price_highest);
            lowest.setText(minMoney);
            highest.setText(maxMoney);
            priceRow.findViewById(R.id.price_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is passed as it is, with no parsing here; an empty field
                    // arrives as an empty string.
                    presenter.refreshPrice(lowest.getText().toString().trim(), highest.getText().toString().trim());
                }
            });
        }
        return priceRow;
    }
}
