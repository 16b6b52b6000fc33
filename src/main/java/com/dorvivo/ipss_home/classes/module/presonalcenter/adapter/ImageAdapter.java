/*
 * Grid adapter that shows one image per string in the list it is given, holding that list by
 * reference. getView inflates gridview_item only when no view is recycled and caches its ImageView
 * in a ViewHolder. It then loads the item's path through Glide, or falls back to the default
 * drawable.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;

import java.util.ArrayList;

// 注意继承的是BaseAdapter, BaseAdapter是一个通用的适配器
public class ImageAdapter extends BaseAdapter {

    private Context mContext;



    ArrayList<String> imgArrayList;


    public ImageAdapter(Context context, ArrayList<String> path) {
        mContext = context;
        this.imgArrayList = path;
    }

    public int getCount() {

        // Both branches return size(), so an empty list yields 0 cells.
        if (imgArrayList.size() != 0) {
            return imgArrayList.size();
        } else {
            return 0;
        }

    }

    public Object getItem(int position) {
        return  imgArrayList.get(position);
    }

    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a null convertView is inflated; a recycled one already carries its ViewHolder as
        // its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_item, parent,
                    false);
            holder = new ViewHolder();


            holder.img = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!StringUtil.isEmpty(imgArrayList.get(position))) {
            // The path goes through PicassoHelper.imgPath first; Glide shows a 0.1-scale thumbnail
            // while loading and the default drawable while loading or on failure.
            Glide
                    .with(mContext)
                    .load(PicassoHelper.imgPath(imgArrayList.get(position)))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.defualt)
                    .error(R.drawable.defualt)
                    .into(holder.img);
        } else {
            // Setting the default here also replaces any image a recycled cell still shows from an
            // earlier position.
            holder.img.setImageResource(R.drawable.defualt);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView img;

    }

}
