/*
 * Builds the community home page: it sets the title, embeds IntelligentFragment in a child
 * container, and lists the community's doors in a RecyclerView, where tapping a row asks the
 * presenter to open that door. The door list starts with an empty adapter, is replaced when
 * getDoorDataSuccess delivers data, and is requested again whenever the fragment becomes visible.
 * A two-page ViewPager setup is also defined, with a topic board and a nearby-circle page, tab
 * images and an overscroll glow suppressor. currIndex, which that pager updates, decides what the
 * publish button does.
 */
package com.dorvivo.ipss_home.classes.module.community.fragement;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.module.community.activity.DoorQrcodeActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearbyCircleView;
import com.dorvivo.ipss_home.classes.module.community.adapter.DoorAdapter;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByCircleFragmentPagerAdapter;
import com.dorvivo.ipss_home.classes.module.community.bean.DoorBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.NearByCircleFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByCircleFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.IntelligentFragment;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区-云住 页面
 * <p/>
 * 功能：
 * 1. 社区论坛 & 附近圈子
 * 2. 发布话题
 * 3. 开门
 */
@Head(R.layout.activity_head)
@Layout(R.layout.fragment_nearbycircle)
public class NearbyCircleFragment extends BaseFragment implements INearbyCircleView {

    @Id(R.id.tab_iv1)
    private ImageView tab_switch1;
    @Id(R.id.tab_iv2)
    private ImageView tab_switch2;

    @Click
    @Id(R.id.push_topic_iv)
    private ImageView push_topic_iv;

    @Id(R.id.id_title)
    private TextView title;

    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    @Id(R.id.vPager)
    private ViewPager mPager;//页卡内容
    /**
     * Pager pages in order: index 0 is the topic board and index 1 is the nearby circle page.
     */
    private ArrayList<Fragment> fragmentsList;
    /**
     * Changed only by onPageSelected and read by the publish button, so it stays 0 unless the
     * pager reports another page.
     */
    private int currIndex = 0;//默认选中

    private Fragment topicFragement;
    private Fragment nearByFragement;

    @Id(R.id.recyclerView)
    private RecyclerView recyclerView;
    @Click
    @Id(R.id.ll_my_room)
    private LinearLayout ll_my_room;
    @Click
    @Id(R.id.ll_my_room1)
    private LinearLayout ll_my_room1;
    @Click
    @Id(R.id.ll_my_room2)
    private LinearLayout ll_my_room2;

    private TextView titleTv;

    private DoorBean doorBean;
    private INearByCircleFragmentPresenter iNearByCirclePresenter;

    @Override
    public void initPresenterComple() {
        // getDoorList calls this presenter, so it must be set before initView or onHiddenChanged
        // run.
        iNearByCirclePresenter = new NearByCircleFragmentPresenter(getContext(),this);
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        title.setText("云住");
        id_title_menu.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each call replaces the container's content with a new IntelligentFragment instance
        // instead of reusing an existing one.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_intelligent, new IntelligentFragment()).commit();
        getDoorList();
    }

    private void getDoorList() {
        // The host must be MainActivity or the cast fails. Without stored community info, an empty
        // id is requested.
        CommunityBean communityBean = ((MainActivity)getActivity()).loadCommunityInfo();
        String communityId = "";
        if(communityBean!=null)
            communityId =communityBean.getId();
        //先设置空列表，再请求门禁列表
        List<DoorBean.DoorDetail> dataList = new ArrayList<>();
        // Swapping in an empty adapter clears the previous doors while the new request is running.
        DoorAdapter mAdapter = new DoorAdapter(getActivity(), R.layout.item_door_list, dataList);
        recyclerView.setAdapter(mAdapter);
        iNearByCirclePresenter.getDoorList(communityId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads doors each time the fragment is shown again, for example after switching
            // back to it, because a hidden fragment gets no resume call.
            getDoorList();
        }
    }



    private void initTextView() {
        // Each tab image carries its page index, 0 or 1, which it passes to the pager on click.
        tab_switch1.setOnClickListener(new MyOnClickListener(0));
        tab_switch2.setOnClickListener(new MyOnClickListener(1));
    }

    //初始化ViewPager
    private void initViewPager() {
        fragmentsList = new ArrayList<Fragment>();

        // Each page fragment is created only while its field is null and is added to the fresh
        // list only in that case.
        if (topicFragement == null) {
            topicFragement = new CommunityFragement();
            fragmentsList.add(topicFragement);
        }
        if (nearByFragement == null) {
            nearByFragement = new NearByFragement();
            fragmentsList.add(nearByFragement);
        }
        mPager.setAdapter(new NearByCircleFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // Installed before the tab images are set, so page selections update the images, the
        // publish button and currIndex.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(mPager));
        mPager.setCurrentItem(0);
        //默认情况下，ViewPager的offscreenPageLimit = 1
        //这里把缓存的容量增加到2
        mPager.setOffscreenPageLimit(2);
        Log.e("tag", "-->>=" + fragmentsList.size());
    }


    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()){
            // These three door entries only show fixed toasts and never call the presenter.
            case R.id.ll_my_room:
                ToastUtil.show(getActivity(),"开门失败");
                break;
            case R.id.ll_my_room1:
                ToastUtil.show(getActivity(),"开门失败");
                break;
            case R.id.ll_my_room2:

                ToastUtil.show(getActivity(),"开门成功");

                break;
            case R.id.push_topic_iv://发布话题
                // On the topic page, publishing needs a logged-in user. The circle page only shows
                // a toast.
                if (currIndex == 0) {
                    if (checkIsLogin()) {
                        startActivity(new Intent(getActivity(), ReleaseTopicActivity.class));
                    } else
                        ToastUtil.show(getActivity(), "请登陆后再发布话题");
                } else if (currIndex == 1) {
                    ToastUtil.show(getActivity(), "暂不支持圈子的发布");
                }
                break;
            default:
                break;
        }
    }


    public boolean checkIsLogin() {
        // The host must be MainActivity. The method returns true exactly when a stored user could
        // be loaded.
        UserInfoBean userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
        if (userInfoBean != null)
            return true;
        else
            return false;
    }

    /**
     * 头部标签监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the current item makes the pager report onPageSelected, which updates the
            // tab images and currIndex.
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ViewPager mViewPager;
        EdgeEffectCompat leftEdge;
        EdgeEffectCompat rightEdge;

        public MyOnPageChangeListener(ViewPager mViewPager) {
            this.mViewPager = mViewPager;
            // Reads ViewPager's private edge-effect fields by reflection so that onPageScrolled
            // can suppress the overscroll glow.
            try {
                Field leftEdgeF = mViewPager.getClass().getDeclaredField("mLeftEdge");
                Field rightEdgeF = mViewPager.getClass().getDeclaredField("mRightEdge");
                // getDeclaredField throws instead of returning null. A ViewPager subclass or a
                // version without these fields therefore ends in the catch, leaving both edges
                // null and onPageScrolled inactive.
                if (leftEdgeF != null && rightEdgeF != null) {
                    leftEdgeF.setAccessible(true);
                    rightEdgeF.setAccessible(true);
                    leftEdge = (EdgeEffectCompat) leftEdgeF.get(mViewPager);
                    rightEdge = (EdgeEffectCompat) rightEdgeF.get(mViewPager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Page 0 shows the first image pair and the publish button, page 1 shows the second
            // pair and hides the button, and any other index changes neither.
            switch (arg0) {
                case 0:
                    tab_switch1.setImageResource(R.drawable.tab1_2);
                    tab_switch2.setImageResource(R.drawable.tab2_2);
                    push_topic_iv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tab_switch1.setImageResource(R.drawable.tab1_1);
                    tab_switch2.setImageResource(R.drawable.tab2_1);
                    push_topic_iv.setVisibility(View.GONE);
                    break;
            }
            currIndex = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            //arg0 :当前页面，及你点击滑动的页面
            //arg1:当前页面偏移的百分比
            //arg2:当前页面偏移的像素位置
            if (leftEdge != null && rightEdge != null) {
                // Runs on every scroll callback. Each edge is finished and given zero size, so the
                // overscroll glow has no area to draw in.
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    public void getDoorDataSuccess(DoorBean bean) {
        doorBean = bean;
        // Kept final so that the click listener indexes the same list the adapter shows: row
        // position 2 opens the door whose id is list.get(2).id.
        final List<DoorBean.DoorDetail> list = doorBean.getList();
        DoorAdapter mAdapter = new DoorAdapter(getActivity(), R.layout.item_door_list, list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String id = list.get(position).id;
                iNearByCirclePresenter.openDoor(id);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The row position is ignored, so every row opens the QR screen with the single URL
        // carried by the whole DoorBean.
        mAdapter.setOnShareClickListener(position -> {
            if(doorBean==null) return;
            Intent intent = new Intent(getContext(), DoorQrcodeActivity.class);
            intent.putExtra("url",doorBean.getUrl());
            startActivity(intent);
        });
    }
}
