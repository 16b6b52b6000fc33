/*
 * Feeds a grid of chat groups from a list of ChatgroupBean.ChatgroupList. Each cell shows the
 * group's name, a label with its member count, and its icon loaded through PicassoHelper. A quit
 * button's visibility depends on the source value given at construction. Cell views are reused
 * through a ViewHolder stored as the view's tag.
 */
package com.dorvivo.ipss_home.classes.module.community.adapter;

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
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

import java.util.ArrayList;

public class NearByImageAdapter extends BaseAdapter {

    /**
     * A value of 0 hides the quit button in every cell; any other value shows it.
     */
    int source = 0;
    private Context mContext;
    ArrayList<ChatgroupBean.ChatgroupList> mChatgroupBeanArrayList;


    public NearByImageAdapter(Context context, ArrayList<ChatgroupBean.ChatgroupList> chatgroupBeanArrayList, int source) {
        this.mContext = context;
        this.mChatgroupBeanArrayList = chatgroupBeanArrayList;
        this.source = source;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the grid asks for no cells.
        if (mChatgroupBeanArrayList != null && mChatgroupBeanArrayList.size() > 0) {
            return mChatgroupBeanArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mChatgroupBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh view is inflated, its children are looked up once, and the holder is stored as
        // the tag. A recycled convertView skips those lookups and reuses its holder.
        if (convertView == null) {
            LayoutInflater infalter = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalter.inflate(R.layout.nearby_gridview_item, parent, false);
            holder = new ViewHolder();
            // This id comes from the jiguang.chat R class, not the app's own R.
            holder.img = (ImageView) convertView.findViewById(jiguang.chat.R.id.image);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.quit_btn = (Button) convertView.findViewById(R.id.quit_btn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatgroupBean.ChatgroupList chatgroup = mChatgroupBeanArrayList.get(position);
        holder.tv_type.setText(chatgroup.getName());
        // A fixed label is put in front of the member count; for example, a count of 12 shows the
        // label followed by 12.
        holder.tv_desc.setText("人气" + chatgroup.getMemberCount());
        PicassoHelper.load(mContext, PicassoHelper.imgPath(mChatgroupBeanArrayList.get(position).getIcon()), holder.img, R.drawable.defualt, R.drawable.defualt);
        // Both branches set visibility because a recycled view keeps whatever the previous cell
        // set.
        if (source == 0)
            holder.quit_btn.setVisibility(View.GONE);
        else
            holder.quit_btn.setVisibility(View.VISIBLE);
        return convertView;
    }


    class ViewHolder {
        Button quit_btn;
        TextView tv_type, tv_desc;
        ImageView img;
    }

}
