/*
 * Full-screen image viewer: initView reads an image-path array, a picture type and a start index
 * from the launching intent's extras. It hands the paths and type to a ViewPicAdapter on the
 * ViewPager and jumps to the start index. The back key closes the page with a scale exit animation
 * instead of the plain finish.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.PageJumpAnim;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ViewPicAdapter;

@Layout(R.layout.activity_view_pic)
public class ViewPicActivity extends BaseActivity {
    private ViewPager vpgr_img;
    private Activity activity;
    private String picPathType;   //类型,对应文件名称,name
    private String[] imgPath;     //图片路径
    private ViewPicAdapter adapter;
    private int showIndex;      //需要显示的索引
    @Override
    public void initView() {
        vpgr_img=(ViewPager)findViewById(R.id.vpgr_img);
        activity=this;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            imgPath=bundle.getStringArray("imgPath");  //图片路径
            picPathType=bundle.getString("picPathType");  //类型,对应文件名称,name
            showIndex=bundle.getInt("showIndex");  //第几张图开始显示
            // The pager is wired only when there is at least one path and a non-empty type;
            // otherwise the page stays blank.
            if(imgPath!=null&&imgPath.length>0&&!StringUtil.isEmpty(picPathType)){
                adapter=new ViewPicAdapter(activity,imgPath,picPathType);
                vpgr_img.setAdapter(adapter);
                // showIndex is 0 when the extra is absent, so the first image shows.
                vpgr_img.setCurrentItem(showIndex);
            }
        }
    }

    @Override
    public void initPresenterComple() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats from a held key fall through to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            PageJumpAnim.finishActivity_scale(activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
