/*
 * List adapter for attachment slots, each a FileBean whose type picks how its thumbnail is drawn.
 * getView binds a recycled item_update_file view through a ViewHolder. It shows the remove icon
 * only when the bean has a local path or URL, and loads the thumbnail with Glide. Taps go to the
 * one ItenTypeOnClick registered through onItenTypeOnClick: the image reports the bean's own type
 * along with the ImageView, and the remove icon reports type 3 with no view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.FileBean;

import java.util.List;

/**
 * 文件上传列表的 adpater
 */

public class UpdateFileListAdapter extends BaseAdapter {

    private List<FileBean> list;
    private Context context;
    private ItenTypeOnClick itenTypeOnClick;

    public UpdateFileListAdapter(List<FileBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only one listener is kept; a later call replaces it, and until one is set taps do nothing.
     */
    public void onItenTypeOnClick(ItenTypeOnClick itenTypeOnClick) {
        this.itenTypeOnClick = itenTypeOnClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FileBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update_file, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);

            viewHolder.removeImg = (ImageView) convertView.findViewById(R.id.removeImg);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FileBean bean = list.get(position);
        // A bean whose local path and URL are both empty gets no remove icon; both are compared
        // with equals, so neither getter may return null.
        if (bean.getLocalPath().equals("") && bean.getUrl().equals("")) {
            viewHolder.removeImg.setVisibility(View.GONE);
        } else {
            viewHolder.removeImg.setVisibility(View.VISIBLE);
        }

        // type is held in a final local so the click listener reports the value seen at bind time.
        // Types other than 0, 1 and 2 load no image, leaving whatever a recycled view last showed.
        final int type = bean.getType();

//根据类型区分
        //0是 图片  1 是视频  2是音频
        if (type == 0) {
            int defult_icon = R.drawable.add_photo_btn;
            // The image loads from the local path when one is set, otherwise from add_photo_btn; a
            // URL alone never drives this thumbnail.
            Glide
                    .with(context)
                    .load(bean.getLocalPath().equals("") ?defult_icon : bean.getLocalPath())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.defualt)
                    .error(R.drawable.defualt)
                    .into(viewHolder.image);


        } else if (type == 1) {
            //视频
            int video_defaultimg = R.drawable.add_photo_btn;
            // Video and audio never load their content; a non-empty local path only swaps
            // add_photo_btn for complain_icon_record.
            if (!bean.getLocalPath().equals("")){
                video_defaultimg = R.drawable.complain_icon_record;
            }
            Glide
                    .with(context)
                    .load(video_defaultimg)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.defualt)
                    .error(R.drawable.defualt)
                    .into(viewHolder.image);
        } else if (type==2){
            //录音
            int audio_defaultimg = R.drawable.add_photo_btn;
            if (!bean.getLocalPath().equals("")){
                audio_defaultimg = R.drawable.complain_icon_record;
            }
            Glide
                    .with(context)
                    .load(audio_defaultimg)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.defualt)
                    .error(R.drawable.defualt)
                    .into(viewHolder.image);

        }


        // Captured as a final local so the listener passes this row's view to the callback.
        final ImageView imageView = viewHolder.image;
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itenTypeOnClick != null) {
                    Log.e("tag", "=1-----------");
                    itenTypeOnClick.onClickData(type, bean, imageView);
                }
            }
        });

        viewHolder.removeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove reports type 3, but only when at least one of the local path or the URL
                // is set.
                if (itenTypeOnClick != null && !(bean.getLocalPath().equals("") && bean.getUrl().equals(""))) {
                    itenTypeOnClick.onClickData(3, bean, null);
                }
            }
        });


        return convertView;
    }


    private class ViewHolder {
        ImageView image;
        ImageView removeImg;
    }

    public interface ItenTypeOnClick {
        //type  0是 图片  1 是视频  2是音频   3是删除
        void onClickData(int type, FileBean bean, ImageView view);
    }
}
