/*
 * Shows each CommunityBean's name in a RecyclerView row and reports a tapped row's id, name and
 * bean to the click listener. Rows come from the list that FuzzySearchBaseAdapter holds as
 * mDataList. The constructors pass an optional IFuzzySearchRule and an optional starting list on
 * to it.
 */
package com.dorvivo.ipss_home.classes.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.ralvivik.fuzzysearchlibrary.FuzzySearchBaseAdapter;
import com.ralvivik.fuzzysearchlibrary.IFuzzySearchRule;

import java.util.List;

// 模糊搜索的适配器
public class FuzzySearchAdapter extends FuzzySearchBaseAdapter<CommunityBean, FuzzySearchAdapter.ItemHolder> {

	OnItemClickListener onItemClickListener;
	public interface OnItemClickListener{
		void onClick(String id, String name, CommunityBean bean);
	}
	/**
	 * Setter for the tap callback. The click handler in onBindViewHolder calls the listener
	 * without a null check, so it must be set before any row can be tapped.
	 */
	public void OnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	public FuzzySearchAdapter() {
		super(null);
	}

	public FuzzySearchAdapter(IFuzzySearchRule rule) {
		super(rule);
	}

	public FuzzySearchAdapter(List<CommunityBean> list) {
		super(null, list);
	}

	public FuzzySearchAdapter(IFuzzySearchRule rule, List<CommunityBean> list) {
		super(rule, list);
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, final int position) {
		holder.mTextName.setText(mDataList.get(position).getName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row's bean is looked up again at tap time, from mDataList, by the position
				// this holder was last bound to.
				CommunityBean communityBean = mDataList.get(position);
				onItemClickListener.onClick(communityBean.getId(), communityBean.getName(), communityBean);
			}
		});
	}

    static class ItemHolder extends RecyclerView.ViewHolder {

    		TextView mTextName;

    		ItemHolder(View itemView) {
    			super(itemView);
    			// The item_adapter layout must contain a TextView with id text_item_name. The
    			// holder caches it so that each bind skips the lookup.
    			mTextName = (TextView) itemView.findViewById(R.id.text_item_name);
    		}
    }
}
