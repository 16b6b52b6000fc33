/*
 * Shows three swipeable pages in a ViewPager: two CommunityFragement pages built with types 1 and
 * 2 and the orgCode from the launching Intent, then a NearByFragement page. Three CheckedTextView
 * tabs and a two-button RadioGroup move the pager. MyOnPageChangeListener, in turn, checks the
 * matching tab, shows or hides the publish button and stores the page in currIndex. onLick reads
 * currIndex to decide whether publishing opens ReleaseTopicActivity, and with which type, or only
 * shows a toast. A reflection hook on the pager's edge effects hides the overscroll glow while
 * scrolling.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

@Layout(R.layout.activity_building_part)
public class PartBuildingActivity extends BaseActivity implements INearbyCircle {

    @Id(R.id.vPager)
    private ViewPager mPager;
    /**
     * Pages in adapter order: index 0 is the type-1 community fragment, 1 is the type-2 one, 2 is
     * the nearby fragment.
     */
    private ArrayList<Fragment> fragmentsList;

    @Id(R.id.id_title)
    private TextView title;

    @Id(R.id.tab_iv1)
    private CheckedTextView tab_switch1;

    @Id(R.id.tab_iv2)
    private CheckedTextView tab_switch2;

    @Id(R.id.tab_iv3)
    private CheckedTextView tab_switch3;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView id_title_menu;

    @Id(R.id.push_topic_iv)
    @Click
    private ImageView push_topic_iv;

    /**
     * Cached page fragments; initViewPager creates and adds each one only while it is still null.
     */
    private Fragment topicFragement;

    private Fragment topic2Fragement;
    private Fragment nearByFragement;

    /**
     * Page last reported by onPageSelected, starting at 0; the publish button's behaviour depends
     * on it.
     */
    private int currIndex = 0;

    private INearByCirclePresenter iNearByCirclePresenter ;

    @Id(R.id.ll_my_room)
    @Click
    private LinearLayout ll_my_room ;

    @Id(R.id.ll_my_room1)
    @Click
    private LinearLayout ll_my_room1 ;

    @Id(R.id.ll_my_room2)
    @Click
    private LinearLayout ll_my_room2 ;

    @Id(R.id.radioGroup)
    RadioGroup radioGroup ;

    @Id(R.id.rb_djxc)
    RadioButton rbDjxc ;

    @Id(R.id.rb_sqwh)
    RadioButton rbSqwh ;

    /**
     * Replaced in initPresenterComple by the Intent extra, which is null when the launcher did not
     * supply "orgCode".
     */
    private String orgCode = "";


    @Override
    public void initPresenterComple() {
        // Must be read before initViewPager, because each community fragment copies orgCode into
        // its arguments bundle when it is created.
        orgCode = getIntent().getStringExtra("orgCode");
        initTextView();
        initViewPager();
        iNearByCirclePresenter = new NearByCirclePresenter(this);
    }

    @Override
    public void initView() {
        id_title_menu.setVisibility(View.VISIBLE);
        id_title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only two buttons are mapped, to pages 0 and 1; any other checked id leaves the pager
        // where it is, so page 2 is reachable only by tab or swipe.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if(i == R.id.rb_djxc){
            mPager.setCurrentItem(0);
        }else if(i == R.id.rb_sqwh){
            mPager.setCurrentItem(1);
        }
        });

    }

    private void initTextView(){
        tab_switch1.setOnClickListener(new MyOnClickListener(0));
        tab_switch2.setOnClickListener(new MyOnClickListener(1));
        tab_switch3.setOnClickListener(new MyOnClickListener(2));
    }

    private void initViewPager(){
        fragmentsList = new ArrayList<Fragment>();
        // On the first call all three fields are null, so the list ends up holding exactly three
        // fragments in page order.
        if(topicFragement ==null){
            topicFragement = new CommunityFragement();
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            bundle.putString("orgCode", orgCode);
            topicFragement.setArguments(bundle);
            fragmentsList.add(topicFragement);
        }

        if(topic2Fragement ==null){
            topic2Fragement = new CommunityFragement();
            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            bundle.putString("orgCode", orgCode);
            topic2Fragement.setArguments(bundle);
            fragmentsList.add(topic2Fragement);
        }
        if(nearByFragement ==null){
            nearByFragement = new NearByFragement() ;
            fragmentsList.add(nearByFragement);
        }
        mPager.setAdapter(new NearByCircleFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // The listener also grabs this pager's edge effects in its constructor, so it must be
        // built with the same pager it listens to.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(mPager));
        mPager.setCurrentItem(0);
        // With three pages and a limit of 2, every page stays within reach of the current one, so
        // none of the fragments is torn down while swiping.
        mPager.setOffscreenPageLimit(2);
        Log.e("tag",   "-->>="+ fragmentsList.size());
    }

    @Override
    public void onLick(View v){
        super.onLick(v);
        switch (v.getId()){
            case R.id.push_topic_iv:
                // Pages 0 and 1 publish topics of type currIndex+1, which is 1 or 2 and matches
                // the community fragments' types. Page 2 only shows a toast, and its button is
                // hidden anyway by onPageSelected.
                switch (currIndex){
                    case 0:
                    case 1:
                        if(checkIsLogin()){
                            Intent releaseIntent = new Intent(this, ReleaseTopicActivity.class);
                            releaseIntent.putExtra("type",currIndex+1) ;
                            startActivity(releaseIntent);
                        }else {
                            ToastUtil.show(this,"请登陆后再发布话题");
                        }
                        break;
                    case 2:
                        ToastUtil.show(this,"暂不支持圈子的发布");
                        break;
                }
                break;
        }
    }


    /**
     * 是否登陆
     */
    public boolean checkIsLogin(){
        // Being logged in is judged solely by loadUserInfo returning a non-null object.
        if(loadUserInfo() != null){
            return true;
        }
        return false;
    }


    /**
     * Moves the pager to the fixed index given at construction; one instance is made per tab in
     * initTextView.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ViewPager mViewPager;
        EdgeEffectCompat leftEdge;
        EdgeEffectCompat rightEdge;
        public MyOnPageChangeListener (ViewPager viewPager){
            mViewPager = viewPager;
            // Reads ViewPager's private mLeftEdge and mRightEdge fields by reflection.
            // getDeclaredField looks only at the exact runtime class and throws rather than
            // returning null. Any failure, including a cast error, is caught, which leaves both
            // edges null.
            try {
                Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
                Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
                if(leftEdgeField != null &&rightEdgeField != null){
                    leftEdgeField.setAccessible(true);
                    rightEdgeField.setAccessible(true);
                    leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                    rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            // On each scroll callback, both edge effects are finished and shrunk to 0×0 so no
            // overscroll glow is drawn. If the reflection failed, this does nothing.
            if(leftEdge != null && rightEdge != null){
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0,0);
                rightEdge.setSize(0,0);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Exactly one tab is checked per page, and the publish button is shown only on the two
            // community pages. A position outside 0 to 2 changes no views but is still stored in
            // currIndex.
            switch (arg0) {
                case 0:
                    tab_switch1.setChecked(true);
                    tab_switch2.setChecked(false);
                    tab_switch3.setChecked(false);
                    push_topic_iv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tab_switch1.setChecked(false);
                    tab_switch2.setChecked(true);
                    tab_switch3.setChecked(false);
                    push_topic_iv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tab_switch1.setChecked(false);
                    tab_switch2.setChecked(false);
                    tab_switch3.setChecked(true);
                    push_topic_iv.setVisibility(View.GONE);
                    break;
            }

            currIndex = arg0;
        }

    }

}
