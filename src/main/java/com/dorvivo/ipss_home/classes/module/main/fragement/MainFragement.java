/*
 * Home screen of a community app: for the selected community it shows a banner carousel, a list of
 * topic rows, a news ticker and a grid of menu entries, and sends taps to detail or web pages.
 * MainFragmentPresenter, created in initPresenterComple, fetches the community list and index data
 * and calls back into fillData, setIndexData, showMainMenu and goDetail. The community comes from
 * MainActivity.loadCommunityInfo or from ChooseComunityActivity's result. A new choice reloads
 * index data, re-checks validation, broadcasts refresh_main and is saved as JSON in shared
 * preferences. Launches needing login or validation go through getToActivity, which shares one
 * prompt dialog field. The screen also asks for camera, location and storage permissions, takes
 * one location fix, and syncs the chat avatar and the Huawei push token.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.activeandroid.util.Log;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.PermissionsManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PermissionsResultAction;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MarqueeTextView;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ImageHomeCycleView;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ViewCycleView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CaptureActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainFragmentView;
import com.dorvivo.ipss_home.classes.module.main.adapter.MainMeunListAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuBean;
import com.dorvivo.ipss_home.classes.module.main.bean.SlideShowObjs;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.MainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ThreadUtil;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

@Layout(R.layout.fragement_main)
public class MainFragement extends BaseFragment implements IMainFragmentView, AMapLocationListener {

    /**
     * Rebuilt by each getLocation call and set up for a single high-accuracy fix.
     */
    public  AMapLocationClientOption mLocationOption = null;
    @Id(R.id.cycleView)
    private ImageHomeCycleView bannerView;
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    @Id(R.id.item_view)
    private ViewCycleView item_view;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    /**
     * Assigned only in initPresenterComple. initView, onResume, fillData, onActivityResult and the
     * click handlers all dereference it, so that method must run first.
     */
    private IMainFragmentPresenter iMainFragmentPresenter;
    @Click
    @Id(R.id.iv_scan)
    private ImageView iv_scan;
    @Click
    @Id(R.id.tv_item_name)
    private TextView tv_item_name;
    @Click
    @Id(R.id.ll_item)
    private LinearLayout ll_item;
    @Click
    @Id(R.id.ll_detail)
    private LinearLayout ll_detail;
    @Click
    @Id(R.id.ll_more)
    private LinearLayout ll_more;
    @Id(R.id.tv_news)
    private MarqueeTextView tv_news;
    /**
     * Handed to the presenter and also cleared and refilled by setIndexData with one row per
     * topic.
     */
    @Click
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;//轮播的内容
    @Id(R.id.radioGroup)
    RadioGroup radioGroup;
    @Id(R.id.rb_djxc)
    RadioButton rbDjxc;
    @Id(R.id.rb_sqwh)
    RadioButton rbSqwh;
    /**
     * Id of the community last returned by the community chooser; written only in
     * onActivityResult.
     */
    private String cid;
    private String id;
    @Click
    @Id(R.id.ig_banner)
    private ImageView ig_banner;
    /**
     * One dialog shared by showMessage and both prompts in getToActivity. Each builder runs only
     * while this is null, so whichever dialog exists is shown again until cancelClickListener or
     * OKListener clears the field.
     */
    private Dialog dialog;
    private static final int REQUEST_COMUNITY_CODE = 2;//选择社区的请求码
    private OptionsPickerView pvOptions;
    /**
     * Null until fillData copies the presenter's list; both community selectors check it before
     * opening the chooser.
     */
    private ArrayList<CommunityBean> optionsItems;
    /**
     * News item of the last index response, or null; ll_detail clicks do nothing while it is null.
     */
    IndexDataBean.News news;
    /**
     * Slides of the last index response; carousel click positions index into this list.
     */
    private List<SlideShowObjs> slideList;
    public AMapLocationClient mlocationClient;
    private String latitude;
    private String longitude;
    @Id(R.id.yezhuList)
    private GridView yezhuList;
    private MainMeunListAdapter adapter;
    /**
     * Org code of the selected community, passed to PartBuildingActivity by ll_more; stays empty
     * until a community is known.
     */
    private String orgCode = "";
    /**
     * Replaced as a whole by showMainMenu. The grid click listener reads this field at click time,
     * so it always indexes the list the adapter was last given.
     */
    private List<MenuBean> meunList = new ArrayList<>();
    /**
     * 轮播之点击
     */
    private ImageHomeCycleView.ImageCycleViewListener listener = new ImageHomeCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // Does nothing when there are no slides or the tapped slide has an empty linkUrl.
            // Otherwise the link opens in H5Activity with type shop and the no-title flag set.
            if(null != slideList && slideList.size() > 0 && !StringUtil.isEmpty(slideList.get(position).linkUrl)){
                Bundle bundle = new Bundle();
                bundle.putString("type","shop");
                bundle.putString("url",slideList.get(position).linkUrl);
                bundle.putBoolean("isNotNeedTitle",true);
                getToActivity(H5Activity.class, bundle);
            }
        }
    };

    @Override
    public void initPresenterComple() {
        // The presenter gets the view carousel, both radio buttons and the topic container so it
        // can drive them directly.
        iMainFragmentPresenter = new MainFragmentPresenter(this, getActivity(),
                item_view,rbDjxc,rbSqwh,content);
        item_view.initEnabled(xrefresh);
        iMainFragmentPresenter.initXrfreshView(xrefresh);
        // The list arrives later through fillData, which also picks the community and loads its
        // index data.
        iMainFragmentPresenter.getCommunityList();
        // The adapter starts on the empty meunList; showMainMenu swaps in the real entries.
        adapter = new MainMeunListAdapter(meunList,getContext());
        yezhuList.setAdapter(adapter);
        yezhuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only entries whose code contains _H5WebView open anything. An href containing
                // http is used as a full URL with the entry text as title. Any other href is
                // appended to AppConfig.baseURL: href a/b.html becomes baseURL followed by
                // a/b.html. Both paths require login (true) but not community validation (false).
                if (meunList.get(position).getCode().contains("_H5WebView")) {
                    if (meunList.get(position).getHref().contains("http")) { //代表源生的H5界面
                        Bundle bundle = new Bundle();
                        bundle.putString("titleName", meunList.get(position).getText());
                        bundle.putString("url", meunList.get(position).getHref());
                        //这里的H5需要用户权限
                        MainFragement.this.getToActivity(H5Activity.class, bundle,true,false);
                    } else {
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("url", AppConfig.baseURL + meunList.get(position).getHref());
                        MainFragement.this.getToActivity(H5Activity.class, bundle, true,false);
                    }
                }
            }
        });
    }
    public void initLocation(){
        // LOCATION also holds WRITE_EXTERNAL_STORAGE, so location counts as granted only when all
        // three permissions are.
        String[] mPermissionsString = LOCATION;

        // With a permission missing, the request is made only while the LOCATION flag is absent
        // from preferences. The flag is written right after, so later calls do nothing until the
        // user grants the permissions elsewhere.
        if (!hasPersimmions(mPermissionsString)) {
            SharedPreferences sp = MApplication.sharedPreferences;
            String locaton = SharedPrefrenceUtil.getInfo(sp, "LOCATION");
            if (locaton.isEmpty()) {
                getPersimmions(mPermissionsString);
                SharedPrefrenceUtil.writeToSp(sp, "LOCATION", "LOCATION");
            }
        } else {
            // All three are granted, so a single fix is started; its result arrives in
            // onLocationChanged.
            getLocation();
        }
    }
    @Override
    public void initView() {
        iMainFragmentPresenter.initButton();
        //极光设置头像
        UserInfoBean userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
        if (userInfoBean != null) {
            if (!StringUtil.isEmpty(userInfoBean.getAvatar())) {
                updateJGAvatar(userInfoBean.getAvatar());
            }
        }

        // Toggling the two buttons reloads index data for the stored community: type 1 while
        // rbDjxc is checked, otherwise 2. With no stored community nothing reloads.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            CommunityBean community = ((MainActivity) getActivity()).loadCommunityInfo();
            if (community != null) {
                orgCode = community.getOrgCode();
                tv_item_name.setText(community.getName());
                updateCommunityValidateState(community.getId());
                iMainFragmentPresenter.indexData(community.getId(),rbDjxc.isChecked() ? 1 : 2);
            }
        });
    }

    /**
     * Downloads the avatar to a local file on a worker thread and uploads it as the JMessage
     * avatar. The local path is cached only when the upload answers with response code 0. A
     * download IOException is printed and the avatar stays unchanged.
     */
    private void updateJGAvatar(String avatar) {
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = FileUtils.urlToFile(PicassoHelper.imgPath(avatar), "userPic");
                    // An empty file name means there is nothing to upload, so the JMessage call is
                    // skipped.
                    if(!StringUtil.isEmpty(filename)){
                        File file = new File(filename);
                        JMessageClient.updateUserAvatar(file, new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                if (responseCode == 0) {
                                    SharePreferenceManager.setCachedAvatarPath(filename);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a community chosen elsewhere is shown here. The type again
        // follows the checked radio button.
        CommunityBean communityBeans = ((MainActivity) getActivity()).loadCommunityInfo();
        if (communityBeans != null) {
            orgCode = communityBeans.getOrgCode();
            tv_item_name.setText(communityBeans.getName());
            updateCommunityValidateState(communityBeans.getId());
            iMainFragmentPresenter.indexData(communityBeans.getId(),rbDjxc.isChecked() ? 1 : 2);
        }
        // Personal info is refreshed whether or not a community is stored.
        iMainFragmentPresenter.getPersonInfo();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan: //调起二维码扫描界面
                // With camera access the scanner opens at once. Otherwise the custom permission
                // sheet is shown only while the CAMERA flag is absent; afterwards a toast asks the
                // user to enable it by hand.
                if (((MainActivity) getActivity()).hasPersimmions(CAMERA)) {
                    getToActivity(CaptureActivity.class, null);
                } else {
                    SharedPreferences sp = MApplication.sharedPreferences;
                    String str = SharedPrefrenceUtil.getInfo(sp, "CAMERA");
                    Log.e("tag","spKey===="+str);
                    if(str.isEmpty()){
                        Snackbar snackbar = SnackBarUtil.create(getActivity(), contentLayout, "摄像头权限说明", "该功能需要获取摄像头用于识别二维码");
                        snackbar.show();
                        // Besides the camera, the sheet also asks for storage read and write
                        // access.
                        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(getActivity()).title("亲爱的用户").permissions(permissionItems)
                                .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getActivity().getTheme())).animStyle(R.style.PermissionAnimScale)
                                .msg("该功能需要获取摄像头、读取文件权限用于识别二维码").style(R.style.PermissionBlueStyle)
                                .checkMutiPermission(new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                        android.util.Log.e("TAG", "close");
                                        snackbar.dismiss();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // After the sheet finishes, on Android 11 and later
                                        // without all-files access the user goes to the settings
                                        // page instead of the scanner.
                                        snackbar.dismiss();
                                        if (Build.VERSION.SDK_INT >= 30) {
                                            if (isNeedApply()){
                                                applyStorageManage();
                                            }else{
                                                getToActivity(CaptureActivity.class, null);
                                            }
                                        } else{
                                            getToActivity(CaptureActivity.class, null);
                                        }
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        android.util.Log.e("TAG", "onDeny");
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        android.util.Log.e("TAG", "onGuarantee");
                                    }
                                });
                        // The flag is written as soon as the sheet opens, before the user answers,
                        // so a dismissed sheet still counts as asked.
                        SharedPrefrenceUtil.writeToSp(sp, "CAMERA", "CAMERA");
                    }else{
                        Toast.makeText(getActivity(), "需要获取摄像头失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_item: //选择小区
                // Sends the whole list with type 0; the chosen community returns through
                // onActivityResult under REQUEST_COMUNITY_CODE.
                if (optionsItems != null && optionsItems.size() > 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), ChooseComunityActivity.class);
                    bundle.putSerializable("communityBean", optionsItems);
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_COMUNITY_CODE);
                } else {
                    ToastUtil.show(getActivity(),"暂无数据");
                }
                break;
            case R.id.tv_item_name:// //选择小区
                // Same behaviour as the ll_item branch above.
                if (optionsItems != null && optionsItems.size() > 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), ChooseComunityActivity.class);
                    bundle.putSerializable("communityBean", optionsItems);
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_COMUNITY_CODE);
                } else {
                    ToastUtil.show(getActivity(),"暂无数据");
                }
                break;

            case R.id.ll_detail:
                if( null != news ){
                    // The presenter loads the detail and hands it back through goDetail.
                    iMainFragmentPresenter.loadDataDetail(news.noticeId);
                }
                break;
            case R.id.ll_more:
                // orgCode may still be empty here if no community has been resolved yet.
                Bundle bundle = new Bundle();
                bundle.putSerializable("orgCode",orgCode);
                getToActivity(PartBuildingActivity.class,bundle);
                break;

        }
    }

    /**
     * Checked through MainActivity.hasPersimmions when the scan icon is tapped.
     */
    static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA
    };
    static final String[] LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 获取选择小区
     */
    private void initOptionPicker() {//条件选择器初始化
        // Shows a wheel picker over optionsItems, which must be non-null. Only the first column is
        // used: index options1 picks the community. That choice sets the name, reloads index data
        // through the single-argument indexData, broadcasts the refresh and re-checks validation.
        // It is saved as JSON under sp_currentSelectCommunityString.
        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = optionsItems.get(options1).getPickerViewText();
                tv_item_name.setText(tx);
                iMainFragmentPresenter.indexData(optionsItems.get(options1).getId());
                sendRefreshBroadCastReceiver();
                updateCommunityValidateState(optionsItems.get(options1).getId());
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_currentSelectCommunityString",new Gson().toJson(optionsItems.get(options1)));
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)//设置选项上下文字大小
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    public void sendRefreshBroadCastReceiver(){
        // Sends the refresh_main action so other receivers can reload for the new community; needs
        // an attached activity.
        Intent intent = new Intent();
        intent.setAction("refresh_main");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void fillData(ArrayList<CommunityBean> datas) {
        optionsItems = new ArrayList();
        for (int i = 0; i < datas.size(); i++) {
            optionsItems.add(datas.get(i));
        }
        CommunityBean community = ((MainActivity) getActivity()).loadCommunityInfo();
        if (community != null) {
            tv_item_name.setText(community.getName());
            orgCode = community.getOrgCode();
            updateCommunityValidateState(community.getId());
            iMainFragmentPresenter.indexData(community.getId(),rbDjxc.isChecked() ? 1 : 2);
        } else {
            orgCode = datas.get(0).getOrgCode();
            tv_item_name.setText(datas.get(0).getName());
            updateCommunityValidateState(datas.get(0).getId());
            iMainFragmentPresenter.indexData(datas.get(0).getId(),rbDjxc.isChecked() ? 1 : 2);
        }
    }

    @Override
    public void updateCommunityValidateState(String cid) {
        String sp_validateCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(sp_validateCommunityString)) {
            Type o = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo validatePersonInfo = new Gson().fromJson(sp_validateCommunityString, o);
            if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                CheckUserIsValidateUtils.checkUserIsValidateFromId((BaseActivity) getActivity(), validatePersonInfo, cid);
            } else {
                MApplication.userIsValidate = false;
            }
        }
    }

    @Override
    public void setIndexData(IndexDataBean bean) {
        // Clearing first keeps topic rows from piling up when index data loads again.
        content.removeAllViews();//清空轮播内容
        // With slides, the carousel shows each image URL resolved by PicassoHelper.imgPath and the
        // static ig_banner is hidden; with none the reverse holds.
        if (bean.getSlideshowObjs() != null && bean.getSlideshowObjs().size() > 0) {
            ig_banner.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            slideList = bean.getSlideshowObjs();
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < slideList.size(); i++) {
                urls.add(PicassoHelper.imgPath(slideList.get(i).getImgUrl()));
            }
            bannerView.setImageResources(urls, listener, true, ImageView.ScaleType.FIT_XY);
        } else {
            ig_banner.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        }

        if (bean.topicDatas != null && bean.topicDatas.size() > 0) {
            List<IndexDataBean.TopicDatas> datas = bean.topicDatas;
            for (int i = 0; i < datas.size(); i++) {
                // Each topic gets its own row. The final local lets the click listener open
                // TopicDetailActivity with that topic's id.
                final IndexDataBean.TopicDatas topicData = datas.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item__system_category, null);
                CircleImageView ig_head = (CircleImageView) view.findViewById(R.id.ig_head);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                tv_title.setText(topicData.topicTitle);
                // Shows the creator's name, a publish label and the creation date.
                tv_comment.setText(topicData.creatorFullName + "  发布于" + topicData.createdDate);
                PicassoHelper.load(getActivity(), topicData.creatorImgSrc, ig_head, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", topicData.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                content.addView(view);
            }
        }

        // The ticker and news are reset first so an earlier item cannot survive. news is assigned
        // inside the condition whenever bean.news is non-null. So with empty content the ticker
        // stays blank, yet ll_detail can still open that item.
        tv_news.setText("");
        news = null;
        if (bean.news != null && !StringUtil.isEmpty((news=bean.news).content)) {
            // Concatenation turns the Spanned from Html.fromHtml into plain text, so tags are
            // removed but styling is not kept.
            tv_news.setText(news.title+": " + Html.fromHtml(news.content));
        }
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> arrayList) {

    }

    @Override
    public void showMainMenu(List<MenuBean> list) {
        // The field is replaced too, so grid clicks index into the same list the adapter shows.
        meunList = list;
        adapter.setList(meunList);
    }

    @Override
    public void goDetail(CommunityAnBean bean) {
        // Opens the detail URL from loadDataDetail in H5Activity with its title; a null bean is
        // ignored.
        if( null != bean ){
            Bundle bundle = new Bundle();
            bundle.putString("titleName", bean.getTitle());
            bundle.putString("url", bean.getDetailUrl());
            bundle.putBoolean("isNotNeedLogin",false);
            getToActivity(H5Activity.class, bundle);
        }
    }

    @Override
    public void showMessage(String str) {
        // Built only when no dialog is held. If a login or validation prompt already exists, that
        // prompt is shown again instead of str.
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(getActivity(), "温馨提示", str, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void getToActivity(Class<? extends BaseActivity> activityClass, Bundle bundle, Boolean isJumpLogin, Boolean isJumpUserValidate) {
        // Without the login requirement the target starts at once. With it, a missing user gets a
        // prompt whose confirm opens LoginActivity. A logged-in user gets a prompt leading to
        // UserServiceValidateActivity when validation is required and MApplication.userIsValidate
        // is false. Otherwise startActivityDefault starts the target with the bundle.
        if (isJumpLogin) {
            if (((MainActivity) getActivity()).loadUserInfo() == null) {
                if (dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, false));
                }
                showDialog(dialog);
            } else {

                if (isJumpUserValidate && !MApplication.userIsValidate) {
                    if (dialog == null) {
                        dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对本项目认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
                    }
                    showDialog(dialog);
                } else {
                    startActivityDefault(activityClass, bundle);
                }
            }
        }else{
            startActivityDefault(activityClass, bundle);
        }
    }

    /**
     * 取消dialog
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancels and clears the shared dialog so the next call builds a fresh one.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Confirm handler for the prompts: it opens the given activity, finishes MainActivity when
     * isFinish is set, then cancels and clears the shared dialog. Both uses here pass false.
     */
    class OKListener implements View.OnClickListener {

        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View view) {
            // Called with null, so the prompts' target always starts without extras.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            startActivity(intent);
            if (isFinish) {
                ((MainActivity) getActivity()).finish();
            }
        }
    }

    /**
     * 弹窗
     *
     * @param dialog
     */
    public void showDialog(Dialog dialog) {
        // The isShowing check stops show from being called again on a dialog already visible.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
    /**
     * 权限获取定位
     */
    private void getLocation() {
        // A new client and options are built on every call, configured for a single high-accuracy
        // fix reported to this fragment.
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. On error code 0 the coordinates are stored as decimal
        // strings under sp_latitude and sp_longitude: a latitude of 23.12 is saved as "23.12". On
        // any other code nothing is stored. Either way the client is stopped.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude() + "";//获取纬度
                longitude = aMapLocation.getLongitude() + "";//获取经度
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_latitude", latitude);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_longitude", longitude);
                mlocationClient.stopLocation();
            } else {
                mlocationClient.stopLocation();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible while a non-empty login token is stored, it asks
        // for a Huawei push token.
        if (!hidden){//非隐藏
            String token = SharedPrefrenceUtil.getToken();
            if (token != null && !"".equals(token)){
                Log.e("tag", "已登陆-------------");
                getHwToken();
            }
        }

    }

    public static boolean isHWUI() {
        String manufacturer = Build.MANUFACTURER;
        // Matches Build.MANUFACTURER without case, so HUAWEI and Huawei both give true.
        if ("huawei".equalsIgnoreCase(manufacturer)) {
            android.util.Log.e("tag","isHWUI==true");
            return true;
        } else {
            android.util.Log.e("tag","isHWUI==false");
            return false;
        }
    }

    /**
     * 获取华为推送token
     */
    private void getHwToken() {
        // Only on Huawei devices. The token call runs on a new thread, off the main thread. The
        // log shows only whether a token came back, as *** instead of the value. A non-empty token
        // goes to the server through the presenter; an ApiException is only logged.
        if(isHWUI()) {
            new Thread() {
                @Override
                public void run() {
                    String appId = "YOUR_HMS_APP_ID";
                    String token;
                    try {
                        token = HmsInstanceId.getInstance(getContext()).getToken(appId, "HCM");
                        android.util.Log.e("tag","token====" + (TextUtils.isEmpty(token) ? "" : "***"));
                        if (!TextUtils.isEmpty(token)) {
                            android.util.Log.e("tag","获取到华为toekn");
                            //发送token到服务器
                            iMainFragmentPresenter.sendRegTokenToServer(token);
                        }
                    } catch (ApiException e) {
                        android.util.Log.e("tag","获取toekn=="+e);
                    }
                }
            }.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(getActivity(), new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the community chooser's result is handled. Non-null data must carry the
        // communityBean extra, whose org code is read. The choice is then shown, reloaded for the
        // checked radio type, broadcast, re-checked and saved as the current community JSON.
        if (requestCode == REQUEST_COMUNITY_CODE) {
            if (data != null) {
                cid = data.getStringExtra("cid");
                String name = data.getStringExtra("name");

                CommunityBean communityBeans = (CommunityBean) data.getSerializableExtra("communityBean");
                tv_item_name.setText(name);
                orgCode = communityBeans.getOrgCode();
                iMainFragmentPresenter.indexData(cid,rbDjxc.isChecked() ? 1 : 2);
                sendRefreshBroadCastReceiver();
                updateCommunityValidateState(cid);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_currentSelectCommunityString",new Gson().toJson(communityBeans));
            }
        }
        // Called after the chooser branch so other request codes still reach the base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getPersimmions(String[] permissions) {
        // Below Android 6 nothing is requested, since permissions were granted at install. From
        // Android 6 on, only the missing ones are requested under code 1004;
        // onRequestPermissionsResult just forwards to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (getActivity().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1004);
            }
        }
    }
    public boolean isNeedApply() {
        // True only on Android 11 or later when the app lacks all-files access; older versions
        // always give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return true;
            }
        }
        return false;
    }
    public void applyStorageManage(){
        //需要 android.os.Build.VERSION_CODES.R 版本以上才本获取MANAGE_EXTERNAL_STORAGE权限
        try{
            // Opens the all-files access page for this package using request code 10000. If
            // building or starting that intent throws, the general all-files access list is opened
            // instead.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s", getContext().getPackageName())));
            getActivity().startActivityIfNeeded(intent,10000);
        }catch (Exception e){
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            getActivity().startActivityIfNeeded(intent,10000);
        }

    }
    /**
     * 检查权限
     */
    public boolean hasPersimmions(String[] permissions) {
        // True when every permission is granted, when running below Android 6 where runtime checks
        // do not apply, or when the array is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (getActivity().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
