/*
 * ViewPager adapter that shows one full-size ImageView per entry in imgPaths. picPathType picks
 * the loader: url goes to PicassoHelper.load and location to PicassoHelper.loadPathImg; any other
 * value leaves the page blank. Tapping any page passes the context, cast to Activity, to
 * PageJumpAnim.finishActivity_scale.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.PageJumpAnim;

public class ViewPicAdapter extends PagerAdapter {

    private String[] imgPaths;
    private Context mContext;
    private String picPathType;

    public ViewPicAdapter(Context context, String[] imgPaths, String picPathType) {
        this.imgPaths = imgPaths;
        this.mContext = context;
        this.picPathType = picPathType;
    }

    @Override
    public int getCount() {
        return imgPaths.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the whole
        // check.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String path = imgPaths[position];
        ImageView iv = initImg();
        if ("url".equals(picPathType)) {
            PicassoHelper.load(mContext, path, iv);
        } else if ("location".equals(picPathType)) {
            PicassoHelper.loadPathImg(path, iv);
        }
        container.addView(iv);
        return iv;
    }

    /**
     * Each page gets a new ImageView stretched with FIT_XY to fill the pager, and all pages share
     * one click listener.
     */
    private ImageView initImg() {
        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(para);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setOnClickListener(img_onClick);
        return iv;
    }

    private View.OnClickListener img_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PageJumpAnim.finishActivity_scale((Activity) mContext);
        }
    };

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged rather than keep existing ones.
        return POSITION_NONE;
    }


}
