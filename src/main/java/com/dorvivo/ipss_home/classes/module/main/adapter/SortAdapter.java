/*
 * Lists communities by name in a ListView and shows a letter header above the first row for each
 * initial. A tapped row's id, name and bean go to the ChooseItem callback. Headers are placed by
 * getPositionForSelection, which scans from the top on every bind. Rows must therefore be grouped
 * by initial for each group to get exactly one header.
 */
package com.dorvivo.ipss_home.classes.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommunityBean> persons;
    /**
     * Set through setOnItem. The click handler in getView calls it without a null check, so it
     * must be set before any row can be tapped.
     */
    ChooseItem chooseItem;

    public interface ChooseItem{
        void getItem(String id,String name,CommunityBean communityBean);
    }
    public void setOnItem(ChooseItem chooseItem){
        this.chooseItem= chooseItem;
    }

    public SortAdapter(Context context, List<CommunityBean> persons) {
        this.context = context;
        this.persons = persons;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CommunityBean person = persons.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_comminity_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The header shows only when this row is the first row with its initial. For example, with
        // initials A, A, B: row 0 finds 0 and shows "A", row 1 also finds 0 and hides its header,
        // and row 2 finds 2 and shows "B".
        int section = getPositionForSelection(person.getFirstPinYin().charAt(0));
        if (position == section) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(person.getFirstPinYin());
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(person.getName());
        // Set on every bind, so a recycled row reports the community it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseItem.getItem(person.getId(),person.getName(),person);
            }
        });

        return convertView;
    }


    /**
     * A linear scan that returns the first index whose getFirstPinYin, uppercased, starts with the
     * given char, or -1 if none does. In getView, -1 never equals a position, so the header stays
     * hidden. An empty pinyin string throws from charAt(0).
     */
    public int getPositionForSelection(int section) {
        for (int i = 0; i < persons.size(); i++) {
            String sortStr = persons.get(i).getFirstPinYin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    class ViewHolder {
        TextView tv_tag;
        TextView tv_name;
    }

}
