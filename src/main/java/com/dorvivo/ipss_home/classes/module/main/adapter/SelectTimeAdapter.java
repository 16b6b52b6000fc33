/*
 * Shows bookable time slots as "start-end" rows in one of three looks: normal, selected or not
 * bookable. getView inflates each row once, records it in timeView and tags its container with the
 * row and the bound position. It grays out rows whose slot has no empty places and tracks those
 * rows in noSelectView. Tapping a bookable row calls initTime, which resets all rows, grays the
 * unbookable ones again, highlights the tapped row and passes its time text and slot id to the
 * OnItemSelectListener if one is set. Tapping an unbookable row only shows a toast.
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

import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTimeAdapter extends BaseAdapter {
    private List<TimeBean> list;
    private Context mContext;
    /**
     * Holds every row view inflated so far. initTime resets all of them before it highlights one.
     */
    private List<View> timeView;
    //不能选择的时间段
    private List<View> noSelectView;
    private OnItemSelectListener onItemSelectListener;

    public SelectTimeAdapter(Context mContext, List<TimeBean> list) {
        this.mContext = mContext;
        this.list = list;
        timeView = new ArrayList<View>();
        noSelectView = new ArrayList<View>();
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
        final ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_time_item,null);
            holder = new ViewHolder();
            holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
            // Same tag scheme as the month grid: id_first is the row view and id_second is the
            // position of the current bind. initTime reads both tags.
            holder.ll_time.setTag(R.id.id_first,convertView);
            timeView.add(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ll_time.setTag(R.id.id_second,position);
        final TimeBean bean = list.get(position);
        holder.tv_time.setText(bean.getStartTime()+"-"+bean.getEndTime());
        //判断是否能预约
        if (bean.getEmptyNum() == 0){
            //不能预约的背景改变
            canONSelect(convertView);
            // A row is added each time it is bound to a full slot, so the same view can appear
            // more than once. A repeated entry only means the row is grayed again in initTime.
            noSelectView.add(convertView);
        }else if (noSelectView.removeAll(Collections.singleton(convertView))){
            // Handles a recycled row that was gray and now shows a bookable slot. removeAll drops
            // every copy of it from noSelectView, and the row gets the normal look. Without this
            // step the row would stay gray even though the slot can be booked.
            initUnSelect(Collections.singletonList(convertView));
        }
        // The listener is replaced on every bind, so it checks the bean the row shows now. An
        // emptyNum of 0 means no place is left in that slot.
        holder.ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getEmptyNum() == 0){
                    ToastUtil.show(mContext,"该时间段不能预约");
                }else{
                    initTime(v);
                }

            }
        });
        return convertView;
    }


    private class ViewHolder {
        LinearLayout ll_time;
        TextView tv_time;
        ImageView img_choose;
    }

    private void initTime(View v) {
        //先修改原来的背景
        initUnSelect(timeView);
        //修改不可预约的背景
        canONSelect(noSelectView);
        View view = (View) v.getTag(R.id.id_first);
        initSelect(view);
        if (onItemSelectListener != null) {
            // Reads the position stored at the latest bind, for example 1 for the second row. It
            // then rebuilds the same "start-end" text that the row shows.
            int index = (int) v.getTag(R.id.id_second);
            TimeBean bean = list.get(index);
            String str = bean.getStartTime()+"-"+bean.getEndTime();
            String id = bean.getId();
            onItemSelectListener.onSelect(str,id);
        }
    }

    /**
     * 不能预约的背景
     * @param dataSource
     */
    private void canONSelect(List<View> dataSource){
        for (View view : dataSource) {
            canONSelect(view);
        }
    }
    /**
     * Gives one row the unbookable look: tick hidden, light grey text and the no-select
     * background.
     */
    private void canONSelect(View view){
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        ImageView img_choose = (ImageView) view.findViewById(R.id.img_choose);
        img_choose.setVisibility(View.GONE);
        tv_time.setTextColor(Color.parseColor("#999999"));
        ll_time.setBackgroundResource(R.drawable.bg_time_no_select);
    }
    /**
     * Gives each row the normal look: tick hidden, mid-grey text and the normal background.
     * initSelect below sets the selected look: tick shown, orange text and the select background.
     */
    private void initUnSelect(List<View> dataSource) {
        for (View view : dataSource) {
            LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            ImageView img_choose = (ImageView) view.findViewById(R.id.img_choose);
            img_choose.setVisibility(View.GONE);
            tv_time.setTextColor(Color.parseColor("#666666"));
            ll_time.setBackgroundResource(R.drawable.bg_time_normal);
        }
    }

    private void initSelect(View view) {
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        ImageView img_choose = (ImageView) view.findViewById(R.id.img_choose);
        img_choose.setVisibility(View.VISIBLE);
        tv_time.setTextColor(Color.parseColor("#ed6d00"));
        ll_time.setBackgroundResource(R.drawable.bg_time_select);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onSelect(String timeBean,String id);
    }

}
