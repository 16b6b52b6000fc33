package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.view.MenuItem;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The options of one filter of the rental list. In multi-choice mode (0) every option the user
 * ticked shows the check mark; in single-choice mode (1, the price filter) the option whose range
 * matches the current price range is marked, and a tap applies that range to the list through the
 * presenter ("不限", "1000以下", "1000-2000", "5000以上").
 */
public class TextAdapter extends BaseAdapter {

    public static final int MODE_MULTI = 0;
    public static final int MODE_SINGLE = 1;

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final Context mContext;
    private final ArrayList<MenuOptBean> mList;
    private final int selectedDrawable;
    private final int normalBackground;
    private final int mode;
    private final RentalServiceFragementPresenter presenter;
    private final String minMoney;
    private final String maxMoney;
    private float textSize = 15;
    private int selectedPosition = -1;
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
        this.minMoney = minMoney == null ? "" : minMoney;
        this.maxMoney = maxMoney == null ? "" : maxMoney;
        if (mode == MODE_SINGLE) {
            for (int i = 0; i < list.size(); i++) {
                String[] range = range(list.get(i).getStr());
                if (range[0].equals(this.minMoney) && range[1].equals(this.maxMoney)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    /** Marks position as chosen (single-choice) without redrawing. */
    public void setSelectedPositionNoNotify(int position) {
        this.selectedPosition = position;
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
        TextView view;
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
        if (normalBackground != 0) {
            view.setBackgroundResource(normalBackground);
        }
        boolean selected = mode == MODE_SINGLE ? position == selectedPosition : bean.isSelect();
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#3b8cf6") : Color.parseColor("#333333"));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? selectedDrawable : 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_SINGLE) {
                    selectedPosition = position;
                    if (presenter != null) {
                        String[] range = range(mList.get(position).getStr());
                        presenter.refreshPrice(range[0], range[1]);
                    }
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * The price range an option names, as {start, end} with "" for an open end: "不限" gives
     * {"", ""}, "1000以下" {"", "1000"}, "5000以上" {"5000", ""}, "1000-2000" {"1000", "2000"}.
     */
    static String[] range(String text) {
        if (text == null) {
            return new String[]{"", ""};
        }
        Matcher m = NUMBER.matcher(text);
        ArrayList<String> numbers = new ArrayList<>();
        while (m.find()) {
            numbers.add(m.group());
        }
        if (numbers.isEmpty()) {
            return new String[]{"", ""};
        }
        if (numbers.size() >= 2) {
            return new String[]{numbers.get(0), numbers.get(1)};
        }
        if (text.contains("以下") || text.contains("以内") || text.contains("<")) {
            return new String[]{"", numbers.get(0)};
        }
        return new String[]{numbers.get(0), ""};
    }
}
