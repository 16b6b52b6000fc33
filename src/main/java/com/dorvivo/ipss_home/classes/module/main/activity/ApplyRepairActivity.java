/*
 * Collects a property repair request and hands it to an ApplyRepairPresenter for submission. The
 * form is filled from several places: the house list arrives through updateData, the time slot and
 * house choice come back in onActivityResult, the repair item is read from the "sp_maintainId"
 * preference in onResume, and name and phone are prefilled from a stored JSON preference. Photos,
 * one voice clip and one video are optional, and each is gated by runtime permission checks. On
 * the first denied attempt these show an explanation Snackbar and a HiPermission dialog, then
 * record a preference flag. initPresenterComple must run before onPause, because it creates the
 * recording permission detector that onPause stops.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRepairView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyRepairPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRepairPresenter;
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
 * Implements OnPermitRecordListener so that isPermit receives the outcome of the detector's
 * recording check. The views annotated Click are the same ids that onLick's switch handles.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_apply_repair)
public class ApplyRepairActivity extends BaseActivity implements IApplyRepairView,
        RecordAudioPermissionDetect.OnPermitRecordListener {

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Id(R.id.contentLayout)
    private LinearLayout  contentLayout;


    /**
     * Built on the same imgPaths list instance, so onActivityResult only has to refill imgPaths
     * and call notifyDataSetChanged to redraw the photo grid.
     */
    private PhotoAdapter photoAdapter;

    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Click
    @Id(R.id.ll_time)
    private LinearLayout ll_time;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_content)
    private EditText edt_content;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Click
    @Id(R.id.iv_video)
    private ImageView iv_video;
    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;

    @Click
    @Id(R.id.iv_voice)
    private ImageView iv_voice;
    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;

    /**
     * Created lazily once recording looks allowed; it is attached to iv_voice and reports finished
     * recordings to onVoicRecordListener. isPermit and onRequestPermissionsResult replace it with
     * a new instance instead of reusing it.
     */
    private VoicRecordHandle voicRecordHandle;

    private AudioRecoderUtils mAudioRecoderUtils;

     /**
      * Assigned in initPresenterComple; the voice long-press, takeVideo, isPermit and onPause all
      * dereference it.
      */
     private RecordAudioPermissionDetect mRecordAudioPermissionDetect;

    /**
     * Rebuilt by updateData and sent whole to HouseSelectActivity as a Serializable extra.
     */
    private List<HouseBean> house_list = new ArrayList<>();
    /**
     * Index of the chosen house in house_list; it is reset to 0 by updateData and updated from the
     * house picker result.
     */
    private int house_select_index;
    /**
     * Null or empty until onResume reads a RepairItem from preferences; commitApply refuses to
     * submit without it.
     */
    private String maintainItemId;
    /**
     * Filled, along with date, from the SelectTimeActivity result; commitApply does not validate
     * either one, so both may still be null when submitted.
     */
    private String timeId;
    private HouseBean select_houseBean;

    /**
     * Absolute paths of the chosen photos; the list is replaced wholesale on each picker or
     * preview result.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    /**
     * Null until something is recorded, and set to "" when its tile is deleted. videoPath follows
     * the same rule; both are passed to the presenter as they are.
     */
    private String voicPath;
    private String videoPath;

    /**
     * Community id taken from loadCommunityInfo; it stays null if no community is stored.
     */
    private String cid;
    private String date;

    /**
     * REQUEST_CODE/RESULT_CODE pair with HouseSelectActivity, and the VIDEO pair with
     * RecodeActivity; onActivityResult needs both values of a pair to match.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;

    private static final int VIDEO_REQUEST_CODE = 1003;
    private static final int VIDEO_RESULT_CODE = 1004;

     /**
      * Last value reported through isPermit.
      */
     boolean   isOpenAudioPermission=true;


    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    /**
     * Created in initPresenterComple; commitApply depends on it being set.
     */
    private IApplyRepairPresenter iApplyRepairPresenter;

    /**
     * Sets up a three-column vertical staggered grid for photos. A tap on a cell first checks the
     * PIC permissions, then opens either the picker or the preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoAdapter = new PhotoAdapter(this, imgPaths);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The permission explanation is shown only once; later attempts without permission just warn
                if (!hasPersimmions(PIC)) {
                    // The "PIC" preference stays empty until the explanation has been shown once.
                    // Because it is written right after the dialog is launched, whatever the user
                    // chooses, a later tap without permission only gets the toast.
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                        final Snackbar snackbar = SnackBarUtil.
                                create(ApplyRepairActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                        snackbar.show();
                        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(ApplyRepairActivity.this)
                                .title("亲爱的用户")
                                .permissions(permissionItems)
                                .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))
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
                                        if (isNeedApply()) {
                                            applyStorageManage();
                                        } else {
                                            // View type 1 opens the picker with the current
                                            // imgPaths preselected, capped at PhotoAdapter.MAX.
                                            // Any other cell previews imgPaths starting at the
                                            // tapped position. Both return through
                                            // onActivityResult.
                                            if (photoAdapter.getItemViewType(position) == 1) {
                                                PhotoPicker.builder()
                                                        .setPhotoCount(PhotoAdapter.MAX)
                                                        .setShowCamera(true)
                                                        .setPreviewEnabled(false)
                                                        .setSelected(imgPaths)
                                                        .start(ApplyRepairActivity.this);
                                            } else {
                                                PhotoPreview.builder()
                                                        .setPhotos(imgPaths)
                                                        .setCurrentItem(position)
                                                        .start(ApplyRepairActivity.this);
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
                        // Written as soon as the dialog has been started, not from inside its
                        // callbacks.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                    } else {
                        Toast.makeText(ApplyRepairActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Permission already granted, so the same picker/preview choice runs right
                    // away without any dialog.
                    if (isNeedApply()) {
                        applyStorageManage();
                    } else {
                        if (photoAdapter.getItemViewType(position) == 1) {
                            PhotoPicker.builder()
                                    .setPhotoCount(PhotoAdapter.MAX)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(imgPaths)
                                    .start(ApplyRepairActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(imgPaths)
                                    .setCurrentItem(position)
                                    .start(ApplyRepairActivity.this);
                        }
                    }
                }

            }
        }));
    }

    /**
     * Sets 65dp grid cells for the video and voice tiles and configures the small-video cache. It
     * also empties "sp_maintainId", so a repair item stored by an earlier visit is not picked up
     * by onResume.
     */
    @Override
    public void initView() {
        // Puts initial focus on the room row rather than on one of the text fields.
        requestFocus(ll_room);
        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65));
        // After this reset, onResume parses an empty string, gets no RepairItem, and leaves
        // maintainItemId unset until a new item is stored.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId", "");

        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("物业报修");
        initSmallVideo(this);
        initEvent();
    }

    /**
     * Prefills name and phone from the "validateCommunityString" JSON; an empty preference parses
     * to null, so both fields are then left blank. It then creates the presenter, starts the house
     * load, and creates the recording permission detector.
     */
    @Override
    public void initPresenterComple() {
        String validateCommunity = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        Type type = new TypeToken<ValidatePersonInfo>() {}.getType();
        ValidatePersonInfo valiDateCommunityBean = new Gson().fromJson(validateCommunity, type);
        if (valiDateCommunityBean != null) {
            if (valiDateCommunityBean.getNameJson() != null) {
                edt_name.setText(valiDateCommunityBean.getNameJson().getName());
            }
            if (valiDateCommunityBean.getPhoneJson() != null) {
                edt_phone.setText(valiDateCommunityBean.getPhoneJson().getPhone());
            }
        }

        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null) {
            cid = communityBean.getId();
        }

        iApplyRepairPresenter=new ApplyRepairPresenter(this);
        // The houses come back through updateData, which is the view callback that fills
        // house_list.
        iApplyRepairPresenter.loadHouseData();

        // Must exist before onPause, which calls stopCheck on it.
        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this,this);

    }

    /**
     * Long-pressing the voice icon starts the recording permission check and creates the record
     * handle once. The first time without permission it goes through the explanation dialog
     * instead.
     */
    private void initEvent(){
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!hasPersimmions(VOICE)) {
                    // Unlike the photo path, a set "VOICE" flag does not block here; it still
                    // starts the check and creates the handle.
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
                        final Snackbar snackbar = SnackBarUtil.
                                create(ApplyRepairActivity.this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
                        snackbar.show();
                        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
                        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(ApplyRepairActivity.this)
                                .title("亲爱的用户")
                                .permissions(permissionItems)
                                .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))
                                .animStyle(R.style.PermissionAnimScale)
                                .msg("该功能需要获取使用麦克风、读取文件权限")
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

                                        // Runs after the dialog closes whatever was granted;
                                        // isPermit then decides between recording and asking
                                        // again.
                                        mRecordAudioPermissionDetect.startCheckRecordPermission();
                                        if (voicRecordHandle==null)
                                        {
                                            voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                                            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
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
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VOICE", "VOICE");
                    } else {

                         mRecordAudioPermissionDetect.startCheckRecordPermission();
                        if (voicRecordHandle==null)
                        {
                            voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                        }

                    }
                } else {
                     mRecordAudioPermissionDetect.startCheckRecordPermission();
                    if (voicRecordHandle==null)
                    {
                        voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }

                }
                // Returning false leaves the long press unconsumed, so the platform can still
                // deliver a click to onLick's iv_voice case when the finger is lifted.
                return false;
            }
        });
    }
    
    /**
     * Picks up the repair item stored under "sp_maintainId" each time the screen returns to the
     * foreground. An empty value parses to null and leaves the current selection as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String repairItemJson = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_maintainId");
        RepairItem repairItem = new Gson().fromJson(repairItemJson.toString(), new TypeToken<RepairItem>() {}.getType());
        if (repairItem != null) {
            maintainItemId = repairItem.getId();
            if (!StringUtil.isEmpty(repairItem.getName())) {
                tv_type.setText(repairItem.getName());
            }
        }
    }

    /**
     * Dispatches clicks on the annotated views.
     */
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.ll_type:
                getToActivity(RepairItemActivity.class, null);
                break;
            case R.id.bt_submit:
                // Submit stays disabled until showErroeMsg turns it back on, which every failed
                // validation in commitApply calls, so a double tap cannot send two requests.
                bt_submit.setEnabled(false);
                commitApply();
                break;
            case R.id.iv_video:
                takeVideo();
                break;
            // A tap only shows the first-time permission explanation. When permission is already
            // granted or the "VOICE" flag is set it does nothing, and recording is driven from the
            // long-press path.
            case R.id.iv_voice:

                if (!hasPersimmions(VOICE)) {
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
                        final Snackbar snackbar = SnackBarUtil.
                                create(ApplyRepairActivity.this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
                        snackbar.show();
                        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
                        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(ApplyRepairActivity.this)
                                .title("亲爱的用户")
                                .permissions(permissionItems)
                                .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))
                                .animStyle(R.style.PermissionAnimScale)
                                .msg("该功能需要获取使用麦克风、读取文件权限")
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
                                        mRecordAudioPermissionDetect.startCheckRecordPermission();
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
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VOICE", "VOICE");
                    }
                }
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: house, house id, name, phone
     * present, phone format, repair item. For example, a filled form with no repair item chosen
     * fails only at the last check. It then converts imgPaths into a File list and passes
     * everything, including the optional voice, video and time, to the presenter.
     */
    private void commitApply(){
        String userName = edt_name.getText().toString();
        String userPhone = edt_phone.getText().toString();
        String applyContent = edt_content.getText().toString();
        if (select_houseBean == null) {
            showErroeMsg("请选择房间号");
            return;
        }
        String houseId = select_houseBean.getId();
        if (StringUtil.isEmpty(houseId)) {
            showErroeMsg("请选择房间号");
            return;
        }
        if (StringUtil.isEmpty(userName)) {
            showErroeMsg("请输入报修人姓名");
            return;
        }
        if (StringUtil.isEmpty(userPhone)) {
            showErroeMsg("请输入报修人联系电话");
            return;
        }
        if (!StringUtil.isPhoneNumberValid(userPhone)) {
            showErroeMsg("联系电话不合法");
            return;
        }

        if (StringUtil.isEmpty(maintainItemId)) {
            showErroeMsg("请选择维修项目");
            return;
        }
        List<File> arrFile = new ArrayList<>();
        // The returned list replaces the empty one; the files are derived from imgPaths, so an
        // empty photo selection yields whatever comparssImg returns for no input.
        arrFile = ImgCompass.comparssImg(arrFile, imgPaths);

        iApplyRepairPresenter.commitApply(cid,houseId,userName,userPhone,applyContent,"0",voicPath,videoPath,arrFile,maintainItemId,date,timeId);
    }

    /**
     * A time slot can only be chosen after a house, because SelectTimeActivity is given both cid
     * and the house id. The result comes back under request code 0x6f.
     */
    private void selectTime() {
        if (select_houseBean == null || StringUtil.isEmpty(select_houseBean.getId())) {
            showErroeMsg("请选择房间号");
            return;
        }
        Intent mIntent = new Intent(this, SelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("houseId", select_houseBean.getId());
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, 0x6f);
    }


    /**
     * Opens the house picker with the full list and the current index. With no houses loaded it
     * only shows a toast.
     */
    private void switchHouse(){
        if (house_list != null && house_list.size() > 0) {
            Intent mIntent = new Intent(this, HouseSelectActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("house_list", (Serializable) house_list);
            mBundle.putInt("select_index", house_select_index);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, REQUEST_CODE);
        } else {
            ToastUtil.show(this, "房间暂无数据");
        }
    }

    /**
     * Rebuilds house_list from the presenter's data and auto-selects the first entry. Each display
     * name joins the community, building and house names with no separator, so "A", "B1" and "101"
     * give "AB1101".
     */
    @Override
    public void updateData(ArrayList<HouseInfoBean> data) {
        house_list.clear();
        String houseName;
        String houseId;
        for (HouseInfoBean houseInfoBean : data) {
            houseName = houseInfoBean.getCommunity().getName() + houseInfoBean.getBuilding().getName() + houseInfoBean.getHouse().getName();
            houseId = houseInfoBean.getHouse().getId();
            HouseBean houseBean = new HouseBean();
            houseBean.setHouseName(houseName);
            houseBean.setId(houseId);
            house_list.add(houseBean);
        }
        // get(0) requires data to hold at least one entry.
        select_houseBean = house_list.get(0);
        house_select_index = 0;
        tv_room.setText(select_houseBean.getHouseName());
    }


    /**
     * Each block is an independent if, so a single result is checked against every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The time result is accepted on any result code as long as data is present; the date and
        // time text are shown joined by a space.
        if (requestCode == 0x6f && data!=null){
            date = data.getStringExtra("date");
            String timeStr = data.getStringExtra("time");
            timeId = data.getStringExtra("id");
            tv_time.setText(date+" "+timeStr);
        }

        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // Reads data without a null check; it relies on the picker returning RESULT_CODE only
            // with an intent.
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            if (select_houseBean != null) {
                tv_room.setText(select_houseBean.getHouseName());
            }
        }

        // A null intent or missing "SELECTED_PHOTOS" extra clears imgPaths instead of keeping the
        // old selection.
        if (resultCode == RESULT_OK && (requestCode == PhotoPreview.REQUEST_CODE
                || requestCode == PhotoPicker.REQUEST_CODE)) {
            ArrayList<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            imgPaths.clear();
            if (list != null) {
                imgPaths.addAll(list);
            }
            photoAdapter.notifyDataSetChanged();
        }

        // Keeps a single video: any previous tile is removed before the new one is added.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE) {
            videoPath = data.getStringExtra("videoPath");
            ll_add_video.removeAllViews();
            ll_add_video.addView(initVocieImg(1));
        }
    }

    /**
     * Launches video capture behind the VIDEO permission set. When both the target SDK and the
     * device are at M or above it uses RecodeActivity if granted, and requests the missing
     * permissions if not. Otherwise it falls back to VideoHandlerUtils.recordVideo.
     */
    private void takeVideo() {
        if (!hasPersimmions(VIDEO)) {
            // The "VIDEO" flag gates the one-time explanation just as "PIC" does for photos; a
            // later attempt without permission only shows the toast.
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VIDEO").isEmpty()) {
                final Snackbar snackbar = SnackBarUtil.
                        create(ApplyRepairActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                snackbar.show();
                List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制音视频", R.drawable.permission_ic_micro_phone));
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                HiPermission.create(ApplyRepairActivity.this)
                        .title("亲爱的用户")
                        .permissions(permissionItems)
                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))
                        .animStyle(R.style.PermissionAnimScale)
                        .msg("该功能需要获取录制音、视频、保存文件、读取文件权限")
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
                                if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (hasPersimmions(VIDEO)) {

                                        Intent myIntent = new Intent(ApplyRepairActivity.this, RecodeActivity.class);
                                        startActivityForResult(myIntent, VIDEO_REQUEST_CODE);

                                    } else {
                                        getPersimmions(VIDEO);
                                    }
                                } else {
                                    VideoHandlerUtils.getInstance().recordVideo(ApplyRepairActivity.this, 1, 10);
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
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VIDEO", "PIC");
            } else {
                Toast.makeText(this, "获取录制音视频、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
            }
        } else {
            // Same branch as the dialog's onFinish, taken directly when permission is already
            // granted.
            if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasPersimmions(VIDEO)) {

                    Intent myIntent = new Intent(this, RecodeActivity.class);
                    startActivityForResult(myIntent, VIDEO_REQUEST_CODE);
                } else {
                    getPersimmions(VIDEO);
                }
            } else {
                VideoHandlerUtils.getInstance().recordVideo(this, 1, 10);
            }
        }
    }




    /**
     * Permission sets passed to hasPersimmions and getPersimmions: VOICE for recording audio,
     * VIDEO for camera capture, and PIC for photo picking.
     */
    static final String[] VOICE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
   static final String[] VIDEO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    static final String[] PIC = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    private static final int MY_PERMISSIONS_REQUEST = 1004;


    /**
     * If VOICE is granted it only calls isHasPermission when a recorder utility is present;
     * otherwise it requests whichever VOICE permissions are missing.
     */
    private void initPersimmions() {
        if (hasPersimmions(VOICE)) {
            try {
                if (null != mAudioRecoderUtils) {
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
     * Returns true below API 23, where install-time grants apply. Otherwise it returns false at
     * the first permission not granted; for example VIDEO with only CAMERA denied returns false on
     * its third entry.
     */
    @Override
    public boolean hasPersimmions(String[] CODE) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < CODE.length; i++) {
                if (checkSelfPermission(CODE[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests only the missing entries under MY_PERMISSIONS_REQUEST; with VIDEO and only CAMERA
     * missing it asks for just CAMERA. It does nothing below API 23 or when nothing is missing.
     */
    public void getPersimmions(String[] CODE) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < CODE.length; i++) {
                if (checkSelfPermission(CODE[i]) != PackageManager.PERMISSION_GRANTED) {
                    arrayList.add(CODE[i]);
                }
            }

            if (arrayList != null && arrayList.size() > 0) {
                String[] permission = arrayList.toArray(new String[arrayList.size()]);
                requestPermissions(permission, MY_PERMISSIONS_REQUEST);
            }
        }
    }

    /**
     * Only grantResults[0] decides success, so a grant of the first requested permission is enough
     * to go on to the VOICE check. An empty result array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                boolean tag = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (tag) {
                    // A new record handle is created only when none of the VOICE permissions is
                    // still lacking; this replaces any handle already present.
                    if (!mRecordAudioPermissionDetect.lacksPermission(VOICE)){
                        voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                }else {
                    ToastUtil.show(ApplyRepairActivity.this,"请开启应用录音权限");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a removable tile where type 0 is the voice clip and type 1 is the video. Tapping the
     * image plays the matching media, and the delete icon resets the matching path to "" and
     * removes the tile from its grid.
     */
    private  View initVocieImg(int type) {
        final int index = type;
        final View view = LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ImageView imgView = (ImageView) view.findViewById(R.id.ivw_photo);
        ImageView imgdel = (ImageView) view.findViewById(R.id.ivw_del);
        if (type==1){
          imgView.setImageResource(R.drawable.ico_rep_video);
        }else {
            imgView.setImageResource(R.drawable.complain_icon_record);
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index==0){
                    playVoice();
                }
                if (index==1){
                    playVideo();
                }
            }
        });

        imgdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index==0){
                    voicPath = "";
                    ll_add_voice.removeView(view);
                }
                if (index==1){
                    videoPath = "";
                    ll_add_video.removeView(view);
                }
            }
        });
        return view;
    }

    /**
     * Creates a new player on each tap and plays whatever voicPath currently holds.
     */
    private void playVoice() {
        VoicePlayNoProgressHandle voicePlayHandle = new VoicePlayNoProgressHandle();
        voicePlayHandle.playUrl(voicPath);
    }

    /**
     * Does nothing once the video has been deleted or was never recorded.
     */
    private void playVideo(){
        if (!StringUtil.isEmpty(videoPath)){
            Intent intent = new Intent(this, VideoPlayerActivity.class)
                    .putExtra("path", videoPath);
            startActivity(intent);
        }
    }

    /**
     * Each finished recording replaces the previous one: the path is overwritten and the voice
     * grid is cleared before the new tile is added.
     */
    private VoicRecordHandle.OnRecordListener onVoicRecordListener = new VoicRecordHandle.OnRecordListener() {
        @Override
        public void onRecord(String path) {
            voicPath = path;
            ll_add_voice.removeAllViews();
            ll_add_voice.addView(initVocieImg(0));
        }
    };

    /**
     * Sets the small-video cache directory under Utility.rootPath and initializes the camera
     * library, but only when checkSystemVersion passes. On ZTE devices whose root directory does
     * not exist, "/sdcard/" in the path is swapped for "/sdcard-ext/", so "/sdcard/x" becomes
     * "/sdcard-ext/x/mabeijianxi/".
     */
    static public void initSmallVideo(Context context){
        if (SystemVersionUtils.checkSystemVersion(MApplication.mContext)) {
            String path = Utility.rootPath(MApplication.mContext);
            File file = new File(path);
            if(  DeviceUtils.isZte()) {
                if(file.exists()){
                    JianXiCamera.setVideoCachePath(file + "/mabeijianxi/");
                }else{
                    JianXiCamera.setVideoCachePath(file.getPath().replace("/sdcard/", "/sdcard-ext/")+ "/mabeijianxi/");
                }
            }
            else{
                JianXiCamera.setVideoCachePath(file + "/mabeijianxi/");
            }
            JianXiCamera.initialize(false,null);
        }
    }

    /**
     * Stops the recording permission check so that it does not keep running while the screen is in
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mRecordAudioPermissionDetect.stopCheck();
    }


    /**
     * Shared error path: it re-enables submit, which onLick disabled, and then shows the message.
     */
    @Override
    public void showErroeMsg(String msg) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this,msg);
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * Shows a progress dialog for the duration of a presenter request; onRequestEnd closes it.
     */
    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Callback from the recording permission detector. When recording is not permitted, devices
     * and targets at M or above get a runtime request and older ones get the missing-permission
     * dialog. When it is permitted, a fresh record handle is attached to iv_voice.
     */
    @Override
    public void isPermit(boolean permit) {
        isOpenAudioPermission = permit;
        if (!isOpenAudioPermission ){
            if (mRecordAudioPermissionDetect.getTargetVersion()>=Build.VERSION_CODES.M && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                initPersimmions();
            }else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(this,R.string.permission_string_help_text);
            }
        }else {
            voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }
    }

    /**
     * Makes the view focusable, including in touch mode, before requesting focus, because a plain
     * layout cannot otherwise take focus; null is ignored.
     */
    public void requestFocus(View view){
        if (view!=null){
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
