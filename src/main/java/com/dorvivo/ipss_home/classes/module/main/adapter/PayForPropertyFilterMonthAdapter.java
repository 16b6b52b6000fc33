/*
 * Fills a grid of month strings in which one cell at a time looks selected. getView inflates each
 * cell once, keeps it in monthView and tags its background with the cell and the index it shows. A
 * tap goes through the one shared listener to initMon. initMon restyles every cell in monthView as
 * unselected, highlights the tapped cell, and passes its string to the OnItemSelectListener if one
 * is set. The selection is held only in the views' styling, not in any field.
 */
package com.dorvivo.ipss_home.classes.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;

import java.util.ArrayList;
import java.util.List;

public class PayForPropertyFilterMonthAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	private String mon;
	/**
	 * Holds every cell view getView has inflated, one entry per inflation, and nothing removes
	 * them. initUnSelect walks this list to clear the highlight.
	 */
	private List<View> monthView;
	private OnItemSelectListener onItemSelectListener;

	public PayForPropertyFilterMonthAdapter(Context mContext,
			List<String> list, String mon) {
		this.mContext = mContext;
		this.list = list;
		this.mon = mon;
		monthView = new ArrayList<View>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.popwin_pay_for_property_filter_gridview_item, null);
			holder = new ViewHolder();
			holder.llt_bg = (LinearLayout) convertView.findViewById(R.id.llt_bg);
			holder.tvw_content = (TextView) convertView.findViewById(R.id.tvw_content);
			// The clickable background carries two tags. id_first holds its whole cell and
			// id_second holds the list index it shows, set on every bind. This lets one shared
			// listener find both.
			holder.llt_bg.setTag(R.id.id_first, convertView);
			holder.llt_bg.setOnClickListener(llt_bg_onClick);
			monthView.add(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, outside the inflate branch, because a recycled cell can show a
		// different month. A tap then reports the item the cell shows now.
		holder.llt_bg.setTag(R.id.id_second, position);
		String str = list.get(position);
		holder.tvw_content.setText(str);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout llt_bg;
		TextView tvw_content;
	}

	private View.OnClickListener llt_bg_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initMon(v);
		}
	};

	private void initMon(View v) {
		// Clearing all cells first and then highlighting the tapped one leaves exactly one
		// highlighted cell. In the reverse order the tapped cell would be reset as well.
		initUnSelect(monthView);
		View view = (View) v.getTag(R.id.id_first);
		initSelect(view);
		if (onItemSelectListener != null) {
			// The tag was stored as an Integer and the cast unboxes it. For example, a tap on the
			// third cell gives index 2 and reports list.get(2).
			int index = (int) v.getTag(R.id.id_second);
			String str = list.get(index);
			onItemSelectListener.onSelect(str);
		}
	}

	/**
	 * Restores the grey rounded background, hides the tick image and sets dark grey text on each
	 * given cell. initSelect sets the opposite state: blue background, tick shown and blue text.
	 */
	private void initUnSelect(List<View> dataSource) {
		for (View view : dataSource) {
			LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
			llt_bg.setBackgroundResource(R.drawable.shape_item_round_corner_grey);
			ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
			ivw_select.setVisibility(View.GONE);
			TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
			tvw_content.setTextColor(Color.parseColor("#333333"));
		}
	}

	private void initSelect(View view) {
		LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
		llt_bg.setBackgroundResource(R.drawable.layerlist_circle_rectangle_bg_blue);
		ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
		ivw_select.setVisibility(View.VISIBLE);
		TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
		tvw_content.setTextColor(Color.parseColor("#008dd2"));
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public interface OnItemSelectListener {
		void onSelect(String mon);
	}

}
