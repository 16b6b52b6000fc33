/*
 * Collects a praise application (room, applicant name, phone, text, optional photos, one voice
 * clip and one video) and hands it to a presenter for submission. The presenter loads the user's
 * houses and calls back into updateData, which fills house_list and picks the first house as the
 * default. Media arrives through several paths: the photo picker and preview, the voice recorder
 * callback, and the video recorder, each reporting back through onActivityResult or
 * onVoicRecordListener. The chosen paths are kept in imgPaths, voicPath and videoPath until
 * commit_apply validates the form and sends everything. Runtime permission checks gate photo
 * picking, recording and video capture.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.adapter.PhotoAdapter;
import com.dorvivo.ipss_home.classes.genneral.adapter.RecyclerItemClickListener;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.RecordAudioPermissionDetect;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SystemVersionUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.Utility;
import com.dorvivo.ipss_home.classes.genneral.utils.VideoHandlerUtils;
import com.dorvivo.ipss_home.classes.genneral.view.FixGridLayout;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.AudioRecoderUtils;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.VoicRecordHandle;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRecognitionApply;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.RecognitionApplyPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRecognitionApplyPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 表扬申请界面
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_recognition_apply)
public class RecognitionApplyActivity extends BaseActivity implements IRecognitionApply, RecordAudioPermissionDetect.OnPermitRecordListener {

    /**
     * Created in initPresenterComple; commit_apply and the house loading go through it, so it is
     * null until that method has run.
     */
    private IRecognitionApplyPresenter iRecognitionApplyPresenter;

    /**
     * 房间选择列表
     */
    private List<HouseBean> house_list = new ArrayList<>();

    /**
     * 房间选择
     */
    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;

    /**
     * 选中的房间
     */
    private HouseBean select_houseBean;

    /**
     * 选中的房间下标，用于恢复选择状态
     */
    private int house_select_index;

    /**
     * 房间显示
     */
    @Id(R.id.tv_room)
    private TextView tv_room;

    /**
     * 申请人姓名
     */
    @Id(R.id.edt_name)
    private EditText edt_name;

    /**
     * 申请人联系电话
     */
    @Id(R.id.edt_phone)
    private EditText edt_phone;

    /**
     * 申请内容
     */
    @Id(R.id.edt_content)
    private EditText edt_content;


    /**
     * 语音按钮
     */
    @Click
    @Id(R.id.iv_voice)
    private ImageView iv_voice;


    /**
     * 视频按钮
     */
    @Click
    @Id(R.id.iv_video)
    private ImageView iv_video;


    /**
     * 添加语音布局显示
     */
    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;

    /**
     * 添加视频布局显示
     */
    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;

    /**
     * 语音本地路径
     */
    private String voicPath;

    /**
     * 视频本地路径
     */
    private String videoPath;

    /**
     * 添加要上传的图片列表控件
     */
    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * 图片列表适配器
     */
    private PhotoAdapter photoAdapter;

    /**
     * 上传照片路径集合
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    /**
     * Request code for HouseSelectActivity; onActivityResult accepts the room choice only when the
     * result code equals RESULT_CODE (1002), not RESULT_OK.
     */
    private final static int REQUEST_CODE = 1001;
    private final static int RESULT_CODE = 1002;

    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;

    /**
     * Request code for RecodeActivity; its result is accepted only when paired with
     * VIDEO_RESULT_CODE (1004).
     */
    private static final int VIDEO_REQUEST_CODE = 1003;

    /**
     * Doubles as the runtime permission request code in getPersimmions, so
     * onRequestPermissionsResult recognises both voice and video permission requests by this
     * value.
     */
    private static final int VIDEO_RESULT_CODE = 1004;

    private AudioRecoderUtils mAudioRecoderUtils;

    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;

    /**
     * Starts true and is overwritten by isPermit; while false, taps and long presses on iv_voice
     * re-run the record permission check instead of recording.
     */
    private boolean isOpenAudioPermission = true;

    /**
     * 录音开启权限申请
     */
    static final String[] VOICE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 录像相关权限
     */
    static final String[] VIDEO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 提交按钮
     */
    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    /**
     * Created lazily on a long press, or again by isPermit and onRequestPermissionsResult once
     * recording is allowed; each new instance is bound to iv_voice and reports finished clips to
     * onVoicRecordListener.
     */
    private VoicRecordHandle voicRecordHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter shares the imgPaths list itself, so clearing or refilling imgPaths and
        // calling notifyDataSetChanged is enough to refresh the grid.
        photoAdapter = new PhotoAdapter(this, imgPaths);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Photo access flow: with permissions granted the tap goes straight to the
                        // picker or preview; without them the explanation dialog is shown only on
                        // the first attempt, tracked by the "PIC" preference, and later attempts
                        // only show a toast telling the user to enable permissions manually.
                        if (!hasPersimmions(PIC)) {
                            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                                Snackbar snackbar = SnackBarUtil.create(RecognitionApplyActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                                snackbar.show();

                                List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));

                                // The Snackbar stays up while the HiPermission dialog is open and
                                // is dismissed on either close or finish.
                                HiPermission.create(RecognitionApplyActivity.this)
                                        .title("亲爱的用户")
                                        .permissions(permissionItems)
                                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//图标的颜色
                                        .animStyle(R.style.PermissionAnimScale)
                                        .msg("该功能需要获取摄像头、保存文件、读取文件权限")
                                        .style(R.style.PermissionBlueStyle)
                                        .checkMutiPermission(new PermissionCallback() {

                                            @Override
                                            public void onClose() {
                                                Log.e("TAG", "close");
                                                snackbar.dismiss();
                                            }

                                            @Override
                                            public void onFinish() {
                                                snackbar.dismiss();

                                                // After the dialog finishes the tap is replayed: a
                                                // cell of view type 1 opens the picker with the
                                                // current selection preloaded, capped at
                                                // PhotoAdapter.MAX; any other cell opens a preview
                                                // starting at the tapped position.
                                                if (isNeedApply()) {
                                                    applyStorageManage();
                                                } else {
                                                    if (photoAdapter.getItemViewType(position) == 1) {
                                                        PhotoPicker.builder()
                                                                .setPhotoCount(PhotoAdapter.MAX)
                                                                .setShowCamera(true)
                                                                .setPreviewEnabled(false)
                                                                .setSelected(imgPaths)
                                                                .start(RecognitionApplyActivity.this);
                                                    } else {
                                                        PhotoPreview.builder()
                                                                .setPhotos(imgPaths)
                                                                .setCurrentItem(position)
                                                                .start(RecognitionApplyActivity.this);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {
                                                Log.e("TAG", "onDeny");
                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                Log.e("TAG", "onGuarantee");
                                            }
                                        });
                                // Written as soon as the dialog is launched, before the user
                                // answers, so any later tap without permissions falls into the
                                // toast branch even if the dialog was closed.
                                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                            } else {
                                Toast.makeText(RecognitionApplyActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (isNeedApply()) {
                                applyStorageManage();
                            } else {
                                if (photoAdapter.getItemViewType(position) == 1) {
                                    PhotoPicker.builder()
                                            .setPhotoCount(PhotoAdapter.MAX)
                                            .setShowCamera(true)
                                            .setPreviewEnabled(false)
                                            .setSelected(imgPaths)
                                            .start(RecognitionApplyActivity.this);
                                } else {
                                    PhotoPreview.builder()
                                            .setPhotos(imgPaths)
                                            .setCurrentItem(position)
                                            .start(RecognitionApplyActivity.this);
                                }
                            }
                        }
                    }
                }));

    }


    /**
     * Sets up views: the room row takes focus, both media rows use 65dp square cells, and the
     * title bar shows a back button and the praise title.
     */
    @Override
    public void initView() {

        // Gives focus to the room row so the form does not open with a text field focused.
        requestFocus(ll_room);

        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65));

        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65));

        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("表扬");
        initSmallVideo(RecognitionApplyActivity.this);
        // initEvent uses mRecordAudioPermissionDetect, which is created in initPresenterComple, so
        // that method must already have run by this point.
        initEvent();
    }

    /**
     * Prefills the applicant from the cached validation JSON, then starts loading houses and
     * creates the record permission detector.
     */
    @Override
    public void initPresenterComple() {

        String validateCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");

        Type type = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        // Gson returns null for a missing or empty string, and the null checks below then leave
        // both fields blank; name and phone are also filled independently when only one part is
        // present.
        ValidatePersonInfo validatePersonInfo = new Gson().fromJson(validateCommunityString, type);

        if (validatePersonInfo != null) {
            if (validatePersonInfo.getNameJson() != null) {
                edt_name.setText(validatePersonInfo.getNameJson().getName());
            }

            if (validatePersonInfo.getPhoneJson() != null) {
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
            }
        }

        iRecognitionApplyPresenter = new RecognitionApplyPresenter(this, this);
        iRecognitionApplyPresenter.loadHouseData();

        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this, this);

    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        // Starts the record permission check; its answer arrives asynchronously in isPermit.
        mRecordAudioPermissionDetect.startCheckRecordPermission();

        // A long press is where recording starts: without permission it re-checks, and otherwise
        // it creates the record handle only if none exists yet.
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (!isOpenAudioPermission) {
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                } else {
                    if (voicRecordHandle == null) {
                        voicRecordHandle = new VoicRecordHandle(RecognitionApplyActivity.this,iv_voice );
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                }

                // Returning false leaves the long press unconsumed, so the touch can still reach
                // other handlers of the view.
                return false;
            }
        });
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                //提交表扬
                bt_submit.setEnabled(false);
                commit_apply();
                break;

            //切换房间
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.iv_voice:
                //语音录制
                if (!isOpenAudioPermission){
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                }
                break;

            case R.id.iv_video:
                //视频录制
                takeVideo();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    /**
     * Validates the form in order (room chosen and with an id, name, phone present and a valid
     * mobile number, content) and stops at the first failure with a toast. The images are then
     * compressed and sent together with the voice and video paths, which may be null or "" when
     * none was recorded or a clip was deleted.
     */
    private void commit_apply() {

        String edt_name_string = edt_name.getText().toString();
        String edt_phone_string = edt_phone.getText().toString();
        String edt_content_string = edt_content.getText().toString();

        if (select_houseBean == null) {
            showErroeMsg("请选择房间号");
            return;
        }
        String select_house_id = select_houseBean.getId();

        if (StringUtil.isEmpty(select_house_id)) {
            showErroeMsg("请选择房间号");
            return;
        }

        if (StringUtil.isEmpty(edt_name_string)) {
            showErroeMsg("请填写表扬人姓名");
            return;
        }

        if (StringUtil.isEmpty(edt_phone_string)) {
            showErroeMsg("请填写联系方式");
            return;
        }

        if (!StringUtil.checkMobileNumber(edt_phone_string)) {
            showErroeMsg("请填写正确手机号码");
            return;
        }

        if (StringUtil.isEmpty(edt_content_string)) {
            showErroeMsg("请填写表扬内容");
            return;
        }

        List<File> files = new ArrayList<>();
        files = ImgCompass.comparssImg(files, imgPaths);

        iRecognitionApplyPresenter.commitApply(select_house_id, edt_name_string, edt_phone_string, edt_content_string, voicPath, videoPath, files);


    }

    /**
     * 切换房间
     */
    private void switchHouse() {
        // Opens the selector only when houses are loaded, passing the list and the current index
        // so the selector can mark the current choice; the reply comes back through
        // onActivityResult with REQUEST_CODE.
        if (house_list != null && house_list.size() > 0) {
            Intent intent = new Intent(this, HouseSelectActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("house_list", (Serializable) house_list);
            b.putInt("select_index", house_select_index);
            intent.putExtras(b);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtil.show(this, "房间暂无数据");
        }


    }

    /**
     * 请求房间成功后重新绘制列表数据
     */
    @Override
    public void updateData(List<HouseInfoBean> dataList) {

        house_list.clear();

        for (HouseInfoBean item : dataList) {
            String houseName = item.getCommunity().getName() + item.getBuilding().getName() + item.getHouse().getName();

            String houseId = item.getHouse().getId();
            HouseBean bean = new HouseBean();
            bean.setHouseName(houseName);
            bean.setId(houseId);
            house_list.add(bean);
        }

        select_houseBean = house_list.get(0);
        house_select_index = 0;
        tv_room.setText(select_houseBean.getHouseName());
    }


    /**
     * Three independent result checks: room choice, photo selection and recorded video; each acts
     * only on its own request and result code pair.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择房间
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            // The index is stored even when no house came back, so it can differ from
            // select_houseBean until a later selection.
            if (select_houseBean != null) tv_room.setText(select_houseBean.getHouseName());
        }


        // 选择图片
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            imgPaths.clear();
            if (photos != null) {
                imgPaths.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

        //选择视频
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE) {
            videoPath = data.getStringExtra("videoPath");
            // Only one video is kept: the row is cleared and a single video tile (index 1) is
            // added for the new path.
            ll_add_video.removeAllViews();
            ll_add_video.addView(initVocieImg(1));

        }

    }


    /***
     * 录像
     */
    private void takeVideo() {

        // The runtime permission path applies only when both the app's target version and the
        // device are at Android M or later; otherwise recording is handed to VideoHandlerUtils
        // without any permission check.
        if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPersimmions(VIDEO)) {
                startActivityForResult(new Intent(this, RecodeActivity.class), VIDEO_REQUEST_CODE);
            } else {
                getPersimmions(VIDEO);
            }
        } else {
            VideoHandlerUtils.getInstance().recordVideo(this, 1, 10);
        }
    }

    /**
     * 请求权限等初始化
     */
    private void initPersimmions() {
        if (hasPersimmions(VOICE)) {
            try {
                if (mAudioRecoderUtils != null) {
                    mAudioRecoderUtils.isHasPermission();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            getPersimmions(VOICE);
        }
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        // A new player is created for each tap and plays the local voicPath.
        new VoicePlayNoProgressHandle().playUrl(voicPath);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // After a deletion videoPath is "", so tapping does nothing until a new video is recorded.
        if (!StringUtil.isEmpty(videoPath)) {
            startActivity(new Intent(RecognitionApplyActivity.this, VideoPlayerActivity.class).putExtra("path", videoPath));
        }
    }

    /****
     * 初始化语音图片显示
     */
    private View initVocieImg(final int index) {
        // Inflated without a parent, so it gets no layout params from the inflater and
        // WRAP_CONTENT params are set by hand.
        View view = LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivw_photo;
        ImageView ivw_del;
        ivw_photo = (ImageView) view.findViewById(R.id.ivw_photo);
        ivw_del = (ImageView) view.findViewById(R.id.ivw_del);
        if (index == 1) {
            ivw_photo.setImageResource(R.drawable.ico_rep_video);
        } else {
            ivw_photo.setImageResource(R.drawable.complain_icon_record);
        }
        ivw_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    //语音
                    playVoice();
                }
                if (index == 1) {
                    //视频
                    playVideo();
                }
            }
        });

        // Deleting clears the stored path to "" and removes only this tile from its row.
        ivw_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (index == 0) {
                    //语音
                    voicPath = "";
                    ll_add_voice.removeView(view);
                }

                if (index == 1) {
                    //视频
                    videoPath = "";
                    ll_add_video.removeView(view);
                }
            }
        });

        return view;

    }

    @Override
    public void showErroeMsg(String msgString) {
        // Besides showing the message, re-enables the submit button that onLick disabled, so the
        // user can retry.
        bt_submit.setEnabled(true);
        ToastUtil.show(RecognitionApplyActivity.this, msgString);
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * 录音回调接口
     */
    private VoicRecordHandle.OnRecordListener onVoicRecordListener = new VoicRecordHandle.OnRecordListener() {
        // Each finished recording replaces the previous one: the voice row is cleared and one
        // voice tile (index 0) is added for the new path.
        @Override
        public void onRecord(String path) {
            voicPath = path;
            ll_add_voice.removeAllViews();
            ll_add_voice.addView(initVocieImg(0));
        }
    };

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Receives the result of the record permission check. When permission is missing it asks at
     * runtime if both target and device are at Android M or later, or else shows the helper's
     * settings dialog; when present it creates a fresh record handle bound to iv_voice.
     */
    @Override
    public void isPermit(boolean isTake) {
        this.isOpenAudioPermission = isTake;
        if (!this.isOpenAudioPermission) {
            if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPersimmions();
            } else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(this, R.string.permission_string_help_text);
            }
        } else {
            //权限可用
            voicRecordHandle = new VoicRecordHandle(this, iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);

        }
    }

    /**
     * Sets the cache folder for the small-video recorder and initialises it, but only when the
     * system version check passes. On ZTE devices where the root path does not exist, "/sdcard/"
     * is swapped for "/sdcard-ext/", so a path such as /sdcard/app becomes
     * /sdcard-ext/app/mabeijianxi/.
     */
    public static void initSmallVideo(Context context) {
        if (SystemVersionUtils.checkSystemVersion(MApplication.mContext)) {
            String rootPath = Utility.rootPath(MApplication.mContext);
            File path = new File(rootPath);
            // 设置视频缓存路径
            if (DeviceUtils.isZte()) {
                if (path.exists()) {
                    JianXiCamera.setVideoCachePath(path + "/mabeijianxi/");
                } else {
                    JianXiCamera.setVideoCachePath(path.getPath().replace("/sdcard/", "/sdcard-ext/") + "/mabeijianxi/");
                }
            } else {
                JianXiCamera.setVideoCachePath(path + "/mabeijianxi/");
            }
            // 初始化拍摄sdk
            JianXiCamera.initialize(false, null);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the record permission check while the screen is paused.
        mRecordAudioPermissionDetect.stopCheck();
    }

    /**
     * Below Android M it always returns true, because permissions are granted at install time;
     * from M on every listed permission must be granted, and the first missing one returns false.
     */
    @Override
    public boolean hasPersimmions(String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int checkPermission = checkSelfPermission(permissions[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Requests only the permissions not yet granted, under VIDEO_RESULT_CODE; if every one is
     * granted no request is made. Below Android M it does nothing.
     */
    public void getPersimmions(String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> persimmionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int checkPermission = checkSelfPermission(permissions[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    persimmionList.add(permissions[i]);
                }
            }
            if (persimmionList.size() > 0) {
                requestPermissions(persimmionList.toArray(new String[persimmionList.size()]), VIDEO_RESULT_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == VIDEO_RESULT_CODE) {
            // Only the first result is read. For example, when VIDEO is requested with audio
            // already granted, index 0 holds the storage permission and camera is not checked
            // here.
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                ToastUtil.show(RecognitionApplyActivity.this, "请开启应用录音权限");
            } else {
                // Even after a grant, the record handle is rebuilt only if every VOICE permission
                // is now present.
                boolean isLack = mRecordAudioPermissionDetect.lacksPermission(VOICE);
                if (!isLack) {
                    voicRecordHandle = new VoicRecordHandle(RecognitionApplyActivity.this, iv_voice);
                    voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                }
            }
        }
    }

    /**
     * Makes the view focusable in touch mode before requesting focus, since a layout that is not
     * focusable would not take it.
     */
    public void requestFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
