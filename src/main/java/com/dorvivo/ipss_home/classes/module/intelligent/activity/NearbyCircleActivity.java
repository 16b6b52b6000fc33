/*
 * Hosts a two-page neighbourhood screen: a ViewPager with a topic fragment at index 0 and a nearby
 * fragment at index 1, switched by two tab images or by swiping. initPresenterComple wires the
 * tabs and builds the pager before it creates the presenter. MyOnPageChangeListener swaps the tab
 * images, shows the publish button only on page 0 and records the page in currIndex, which onLick
 * reads to decide what publishing does. The same listener reads the pager's private edge-effect
 * fields by reflection and collapses them while scrolling.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearbyCircle;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByCircleFragmentPagerAdapter;
import com.dorvivo.ipss_home.classes.module.community.fragement.CommunityFragement;
import com.dorvivo.ipss_home.classes.module.community.fragement.NearByFragement;
import com.dorvivo.ipss_home.classes.module.community.presenter.NearByCirclePresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByCirclePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**邻里圈主页面**/
@Layout(R.layout.activity_nearby_circle)
public class NearbyCircleActivity extends BaseActivity implements INearbyCircle {

    @Id(R.id.id_title)
    private TextView title;

    @Click
    @Id(R.id.ll_my_room)
    private LinearLayout linearLayout;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Click
    @Id(R.id.ll_my_room1)
    private LinearLayout ll_my_room1;
    @Click
    @Id(R.id.ll_my_room2)
    private LinearLayout ll_my_room2;
    @Click
    @Id(R.id.push_topic_iv)
    private ImageView push_topic_iv;

    @Id(R.id.tab_iv1)
    private ImageView tab_switch1;
    @Id(R.id.tab_iv2)
    private ImageView tab_switch2;

    @Id(R.id.vPager)
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    /**
     * Index of the selected page, updated in onPageSelected; it starts at 0 to match
     * setCurrentItem(0).
     */
    private int currIndex=0;
    private Fragment topicFragement;
    private Fragment nearByFragement;
    private INearByCirclePresenter iNearByCirclePresenter;

    @Override
    public void initPresenterComple() {

        initTextView();
        initViewPager();

        iNearByCirclePresenter = new NearByCirclePresenter(this);

    }

    @Override
    public void initView() {
        // The back icon finishes the activity directly through this listener.
        id_title_menu.setVisibility(View.VISIBLE);
        id_title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyCircleActivity.this.finish();
            }
        });
    }

    private void initTextView(){
      tab_switch1.setOnClickListener(new MyOnClickListener(0));
      tab_switch2.setOnClickListener(new MyOnClickListener(1));
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<Fragment>();

        // A fragment is created only when its field is still null; on the first call both are
        // added in this order, which fixes the page indices that onPageSelected and onLick rely
        // on.
        if(topicFragement == null){
            topicFragement = new CommunityFragement();
            fragmentsList.add(topicFragement);
        }
        if(nearByFragement == null){
            nearByFragement = new NearByFragement();
            fragmentsList.add(nearByFragement);
        }

        mPager.setAdapter(new NearByCircleFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // The listener is given the pager so it can read the pager's edge-effect fields once, at
        // construction.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(mPager));
        mPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        mPager.setOffscreenPageLimit(2);    //预加载
        Log.e("tag", "-->>=" + fragmentsList.size());
    }
    /**
     * Each listener holds a fixed page index: tab 1 uses 0 and tab 2 uses 1.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index=0;
        public MyOnClickListener(int i){
            index=i;
        }
        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener(ViewPager viewPager) {
            mViewPager = viewPager;
            getField();
        }
        @Override
        public void onPageSelected(int arg0) {
              // Page 0 uses the tab1_2/tab2_2 images and shows the publish button; page 1 uses
              // tab1_1/tab2_1 and hides it. Any other index changes no image but is still stored
              // in currIndex.
              if(0 == arg0){
                  tab_switch1.setImageResource(R.drawable.tab1_2);
                  tab_switch2.setImageResource(R.drawable.tab2_2);
                  push_topic_iv.setVisibility(View.VISIBLE);
              }else if(1 == arg0){
                 tab_switch1.setImageResource(R.drawable.tab1_1);
                 tab_switch2.setImageResource(R.drawable.tab2_1);
                 push_topic_iv.setVisibility(View.GONE);
             }
             currIndex = arg0;
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Runs on every scroll frame; finishing both edges and shrinking them to zero size
                // keeps the overscroll glow from appearing. If reflection did not yield both
                // edges, nothing is done here.
                if(leftEdge!=null&&rightEdge!=null){
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0,0);
                    rightEdge.setSize(0,0);
                }
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        ViewPager mViewPager;
        // 通过Java反射找到需要替换的类EdgeEffectCompat
        EdgeEffectCompat leftEdge;
        EdgeEffectCompat rightEdge;
        /**
         * Reads the private mLeftEdge and mRightEdge fields declared on the pager's runtime class.
         * Any exception, such as a missing field or a value that is not an EdgeEffectCompat, is
         * printed, and onPageScrolled acts only when both were read.
         */
        private void getField() {
            try {
                Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
                Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");

                if (leftEdgeField != null && rightEdgeField != null) {
                    leftEdgeField.setAccessible(true);
                    rightEdgeField.setAccessible(true);
                    leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                    rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onLick(View arg0) {
        super.onLick(arg0);
        switch (arg0.getId()) { //点击发布圈子和发布话题
            case R.id.push_topic_iv:
                // On page 0 a logged-in user opens ReleaseTopicActivity and anyone else gets a
                // login prompt; on page 1 only a toast is shown.
                if (currIndex == 0) {
                    //首页跳到话题发布
                    if(checkIsLogin()) {
                        Intent intent = new Intent(this, ReleaseTopicActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtil. show(this,"请登陆后再发布话题");
                    }
                } else if (currIndex == 1) {
                    ToastUtil. show(this,"暂不支持圈子的发布");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A user counts as logged in whenever loadUserInfo returns non-null.
     */
    public boolean checkIsLogin() {
        if(loadUserInfo() != null){
            return true;
        }else{
            return false;
        }
    }

}
