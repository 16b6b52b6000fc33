/*
 * List adapter that renders each MyChatgroupBean as a name, a member-count label and an icon, plus
 * a quit button. The source value fixed at construction decides whether that button is shown.
 * Clicking the button hands the row's bean to quitGroup on the hosting MyChatGroupActivity. Rows
 * reuse inflated nearby_gridview_item views through a ViewHolder stored as the view tag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyChatGroupActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyChatgroupBean;

import java.util.ArrayList;

public class MyChatGroupAdapter extends BaseAdapter {

    private Context mContext;



    ArrayList<MyChatgroupBean> mChatgroupBeanArrayList;
    int source = 0;//0 隐藏退出按钮，其他值显示

    public MyChatGroupAdapter(Context context, ArrayList<MyChatgroupBean> path,int source) {
        mContext = context;
        this.mChatgroupBeanArrayList = path;
        this.source=source;
    }

    public int getCount() {

        // A null or empty list yields 0 rows instead of failing on size().
        if (mChatgroupBeanArrayList!=null&&mChatgroupBeanArrayList.size() > 0) {
            return mChatgroupBeanArrayList.size();
        } else {
            return 0;
        }

    }

    public Object getItem(int position) {
        return  mChatgroupBeanArrayList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nearby_gridview_item, parent,
                    false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.quit_btn = (Button) convertView.findViewById(R.id.quit_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyChatgroupBean myChatgroupBean=mChatgroupBeanArrayList.get(position);
        holder.tv_type.setText(myChatgroupBean.getName());
        // The member count is appended to a fixed text prefix.
        holder.tv_desc.setText("人气"+myChatgroupBean.getMemberCount());
        // An empty icon falls back to the default drawable, which also replaces any icon a
        // recycled view still held.
        if (!StringUtil.isEmpty(mChatgroupBeanArrayList.get(position).getIcon())) {
            PicassoHelper.load(mContext, mChatgroupBeanArrayList.get(position).getIcon(), holder.img);
        } else {
            holder.img.setImageResource(R.drawable.defualt);
        }

        // source never changes after construction, so every row gets the same button visibility.
        if (source==0){
            holder.quit_btn.setVisibility(View.GONE);
        }else {
            holder.quit_btn.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every getView, so a recycled view quits the group at its
        // current position, not the one it was first bound to. The cast means this adapter must be
        // built with a MyChatGroupActivity as its context.
        holder.quit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyChatGroupActivity)mContext).quitGroup(mChatgroupBeanArrayList.get(position));
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_type,tv_desc;
        Button quit_btn;

    }

}
