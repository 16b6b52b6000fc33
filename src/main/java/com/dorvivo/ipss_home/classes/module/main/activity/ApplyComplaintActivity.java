/*
 * Drives a complaint form: the user picks a house and a complaint channel, enters a name, phone
 * and text, optionally attaches photos, one voice clip and one video, and submits through the
 * presenter. initPresenterComple fills name and phone from stored JSON and asks the presenter for
 * houses. updateData then selects the first house and asks for that community's channel types,
 * which arrive in updateComplaintType. Each media entry point checks runtime permissions and shows
 * the explanation snackbar and dialog only once, keyed by a SharedPreferences flag. House, photo
 * and video results return through onActivityResult, voice paths through onVoicRecordListener, and
 * commit_apply validates the fields before handing them to the presenter.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyComplaintView;
import com.dorvivo.ipss_home.classes.module.main.bean.ComplainTypeBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyComplaintPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyComplaintPresenter;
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

@Layout(R.layout.activity_apply_complaint)
@Head(R.layout.activity_head)
public class ApplyComplaintActivity extends BaseActivity implements IApplyComplaintView,RecordAudioPermissionDetect.OnPermitRecordListener {
    /**
     * REQUEST_CODE starts HouseSelectActivity and only a RESULT_CODE reply is read as a house
     * choice; VIDEO_REQUEST_CODE and VIDEO_RESULT_CODE pair the same way for RecodeActivity.
     */
    private static final int REQUEST_CODE = 0x3E9;
    private static final int RESULT_CODE = 0x3EA;
    private static final int VIDEO_REQUEST_CODE = 0x3EB;
    private static final int VIDEO_RESULT_CODE = 0x3EC;
    /**
     * Permission groups passed to hasPersimmions, which needs every entry granted, and to
     * getPersimmions, which requests only the missing ones.
     */
    static final String[] VOICE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] VIDEO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    static final String[] PIC = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click()
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Click()
    @Id(R.id.ll_room)
    private LinearLayout ll_room;

    @Id(R.id.tv_chanal)
    private TextView tv_chanal;
    @Click()
    @Id(R.id.ll_chanal)
    private LinearLayout ll_chanal;

    @Id(R.id.edt_content)
    private EditText edt_content;
    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;
    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    @Id(R.id.iv_voice)
    @Click
    private ImageView iv_voice;
    @Id(R.id.iv_video)
    @Click
    private ImageView iv_video;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    /**
     * Created in initPresenterComple, so loadHouseData, loadTypeData and commitApply all depend on
     * that method having run first.
     */
    private IApplyComplaintPresenter iApplyComplaintPresenter;

    OptionsPickerView pvOptions;
    /**
     * Channel types for the selected house's community; refilled by updateComplaintType and
     * indexed by the picker's first wheel.
     */
    private ArrayList<ComplainTypeBean> options1Items = new ArrayList<>();
    /**
     * Built by updateData from HouseInfoBean entries and sent whole to HouseSelectActivity.
     */
    private List<HouseBean> house_list = new ArrayList<>();
    /**
     * Created lazily by the long-press paths; isPermit and onRequestPermissionsResult replace it
     * with a fresh instance whenever they create one.
     */
    private VoicRecordHandle voicRecordHandle;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    private AudioRecoderUtils mAudioRecoderUtils;


    /**
     * chanalId and companyId are cleared to "" whenever the house changes and set again from the
     * channel types; voicPath and videoPath start null and become "" when their tile is deleted.
     */
    private String chanalId,voicPath,videoPath,companyId;
    private HouseBean select_houseBean;
    /**
     * Sent to HouseSelectActivity with the list and read back with the chosen house, defaulting to
     * 0 when the result has no index.
     */
    private int house_select_index;


    private PhotoAdapter photoAdapter;
    /**
     * The list handed to photoAdapter; onActivityResult rewrites it in place and then calls
     * notifyDataSetChanged so the grid redraws from it.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photoAdapter = new PhotoAdapter(this, imgPaths);
        // Three-column vertical staggered grid for photo thumbnails.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);

        // A tap either adds photos or previews one, but only after the PIC group is granted and
        // any storage step from isNeedApply is handled.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (!hasPersimmions(PIC)) {
                    // The "PIC" flag is written the first time the dialog is shown, so later taps
                    // without the permissions only get this toast instead of asking again.
                    if (!SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                        Toast.makeText(ApplyComplaintActivity.this,"获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启",Toast.LENGTH_LONG).show();
                        return;
                    }
                    final Snackbar snackbar = SnackBarUtil.create(ApplyComplaintActivity.this, contentLayout,
                            "摄像头、保存文件、读取文件权限说明",
                             "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                    snackbar.show();

                    List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                    permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                    permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                    permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                    HiPermission.create(ApplyComplaintActivity.this)
                            .title("亲爱的用户")
                            .permissions(permissionItems)
                            .filterColor(ResourcesCompat.getColor(getResources(),R.color.blue,getTheme()))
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

                                    // When isNeedApply is true, applyStorageManage runs and
                                    // neither picker nor preview opens on this tap.
                                    if (isNeedApply()) {
                                        applyStorageManage();
                                        return;
                                    }
                                    // View type 1 opens the multi-picker with the current paths
                                    // preselected, capped at PhotoAdapter.MAX; any other type
                                    // previews all photos starting at the tapped position.
                                    if (photoAdapter.getItemViewType(position) == 1) {
                                        PhotoPicker.builder()
                                                .setPhotoCount(PhotoAdapter.MAX)
                                                .setShowCamera(true)
                                                .setPreviewEnabled(false)
                                                .setSelected(imgPaths)
                                                .start(ApplyComplaintActivity.this);

                                    } else {
                                        PhotoPreview.builder()
                                                .setPhotos(imgPaths)
                                                .setCurrentItem(position)
                                                .start(ApplyComplaintActivity.this);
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

                    // Written straight after the dialog is launched, before the user answers, so
                    // even a dismissed dialog counts as the one permitted attempt.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                } else {
                    // Permissions already held: same storage check and picker/preview choice as in
                    // onFinish above.
                    if (isNeedApply()) {
                        applyStorageManage();
                        return;
                    }

                    if (photoAdapter.getItemViewType(position) == 1) {
                        PhotoPicker.builder()
                                .setPhotoCount(PhotoAdapter.MAX)
                                .setShowCamera(true)
                                .setPreviewEnabled(false)
                                .setSelected(imgPaths)
                                .start(ApplyComplaintActivity.this);

                    } else {
                        PhotoPreview.builder()
                                .setPhotos(imgPaths)
                                .setCurrentItem(position)
                                .start(ApplyComplaintActivity.this);
                    }
                }
            }
        }));

    }


    public static void initSmallVideo(Context context) {
        // Configures the video library's cache folder and initializes it, but only when
        // checkSystemVersion returns true.
        if (SystemVersionUtils.checkSystemVersion(MApplication.mContext)) {
            String path = Utility.rootPath(MApplication.mContext);
            File file = new File(path);
            // On ZTE devices whose root path does not exist, the path is retried on external
            // storage, e.g. "/sdcard/app" becomes "/sdcard-ext/app/mabeijianxi/".
            if (DeviceUtils.isZte()) {
                if (file.exists()) {
                    JianXiCamera.setVideoCachePath(file + "/mabeijianxi/");
                } else {
                    JianXiCamera.setVideoCachePath(file.getPath().replace("/sdcard/", "/sdcard-ext/") + "/mabeijianxi/");
                }
            } else {
                JianXiCamera.setVideoCachePath(file + "/mabeijianxi/");
            }

            // Initialization comes after the cache path is set.
            JianXiCamera.initialize(false, null);
        }
    }


    @Override
    public void initView() {
        //初始化edittext焦点
        requestFocus(ll_room);
        //初始化gridlayout得宽高
        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65));

        //返回按钮显示
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("投诉建议");
        // The video library is set up before initEvent attaches the voice long-press handler.
        initSmallVideo(this);
        initEvent();
    }


    @Override
    public void initPresenterComple() {
        // Gson returns null for a missing or empty string, in which case the name and phone fields
        // are left unfilled; each nested part is null-checked separately.
        String userInfoString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        Type userType = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo validatePersonInfo = new Gson().fromJson(userInfoString, userType);
        if(null != validatePersonInfo){
            if(null != validatePersonInfo.getNameJson()){
                edt_name.setText(validatePersonInfo.getNameJson().getName());
            }
            if(null != validatePersonInfo.getPhoneJson()){
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
            }

        }
        // The presenter must exist before loadHouseData, whose result comes back through
        // updateData.
        iApplyComplaintPresenter = new ApplyComplaintPresenter(this);
        iApplyComplaintPresenter.loadHouseData();

        // Must be set here before any voice or video action or onPause, since all of them call
        // into it.
        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this, this);

    }


    /**
     * Reports through isPermit whether recording is really possible; stopped in onPause.
     */
    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;
    /**
     * Updated only by isPermit; true until the first check reports otherwise.
     */
    private boolean isOpenAudioPermission = true; // 是否开启录音权限


    private void initEvent(){
        // Returning false leaves the long press unconsumed, so Android still delivers the click on
        // release and onLick's iv_voice case runs after this.
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!hasPersimmions(VOICE)) {
                    // The dialog was already shown once: skip it, but still start the record check
                    // and set up the recorder.
                    if (!SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
                        mRecordAudioPermissionDetect.startCheckRecordPermission();
                        if(null == voicRecordHandle){
                            voicRecordHandle = new VoicRecordHandle(ApplyComplaintActivity.this, iv_voice);
                            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                        }
                        // The handle is created only once here; a later isPermit(true) replaces
                        // it.
                        return  false;
                    }

                    final Snackbar snackbar = SnackBarUtil.create(ApplyComplaintActivity.this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
                    snackbar.show();

                    List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                    permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
                    permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                    HiPermission.create(ApplyComplaintActivity.this)
                            .title("亲爱的用户")
                            .permissions(permissionItems)
                            .filterColor(ResourcesCompat.getColor(getResources(),R.color.blue,getTheme()))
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

                                    // Starting the check makes the detector call isPermit with the
                                    // outcome.
                                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                                    if(null == voicRecordHandle){
                                        voicRecordHandle = new VoicRecordHandle(ApplyComplaintActivity.this, iv_voice);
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
                    // Marks the voice dialog as shown so neither the long press nor the click
                    // shows it again.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VOICE", "VOICE");
                }else {
                    // All VOICE permissions held: start the record check and attach the recorder
                    // if none exists yet.
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                    if(null == voicRecordHandle){
                        voicRecordHandle = new VoicRecordHandle(ApplyComplaintActivity.this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Receives each finished recording; only the latest path is kept.
     */
    private VoicRecordHandle.OnRecordListener onVoicRecordListener = new VoicRecordHandle.OnRecordListener() {
        @Override
        public void onRecord(String audio_path) {
            voicPath = audio_path;
            // Clearing first keeps at most one voice tile in the grid.
            ll_add_voice.removeAllViews();
            ll_add_voice.addView(initVocieImg(0));

        }
    };


    @Override
    public void onLick(View view) {

        switch (view.getId()) {
            case R.id.bt_submit:
                // Disabled before validation so a double tap cannot submit twice; showErroeMsg
                // turns it back on after any failure.
                bt_submit.setEnabled(false);
                commit_apply();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.iv_video:
                takeVideo();
                break;
            case R.id.iv_voice:
                // A click only runs the permission flow; recording itself comes from the
                // VoicRecordHandle set up by the long press or permission callbacks.
                if (!hasPersimmions(VOICE)) {

                    // Dialog already shown once: the click does nothing further.
                    if (!SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
                        return;
                    }
                    final Snackbar snackbar = SnackBarUtil.create(ApplyComplaintActivity.this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
                    snackbar.show();

                    List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                    permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
                    permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                    HiPermission.create(this)
                            .title("亲爱的用户")
                            .permissions(permissionItems)
                            .filterColor(ResourcesCompat.getColor(getResources(),R.color.blue,getTheme()))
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
                    // Same one-time flag the long press checks.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VOICE", "VOICE");
                }



                break;
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.ll_chanal:
                // The channel picker needs types from updateComplaintType; with none loaded an
                // error message shows instead.
                if(null != options1Items && options1Items.size() > 0){
                    initOptionPicker(1);
                }else{
                    showErroeMsg("暂无数据");
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose message also re-enables the
     * submit button through showErroeMsg.
     */
    private void commit_apply(){
        String name = edt_name.getText().toString();
        String phone = edt_phone.getText().toString();
        String content = edt_content.getText().toString();
        // The house must exist and have a non-empty id before the name and phone are checked.
        if(null== select_houseBean){
            showErroeMsg("请选择房间号");
            return;
        }
        String house_id  = select_houseBean.getId();
        if(StringUtil.isEmpty(house_id)){
            showErroeMsg("请选择房间号");
            return;
        }
        if(StringUtil.isEmpty(name)){
            showErroeMsg("请填写投诉人姓名");
            return;
        }
        if(StringUtil.isEmpty(phone)){
            showErroeMsg("请填写联系方式");
            return;
        }
        // Emptiness is checked separately first, so an empty field gets its own message rather
        // than the format one.
        if(!StringUtil.checkMobileNumber(phone)){
            showErroeMsg("请填写正确手机号码");
            return;
        }
        if(StringUtil.isEmpty(chanalId)){
            showErroeMsg("请选择投诉渠道");
            return;
        }
        if(StringUtil.isEmpty(content)){
            showErroeMsg("请填写投诉内容");
            return;
        }

        // Photos are compressed into a fresh File list before sending; the voice and video paths
        // go through as they are and may be null or "".
        List<File> photoList = ImgCompass.comparssImg(new ArrayList<File>(), imgPaths);
        iApplyComplaintPresenter.commitApply(house_id,name,companyId,phone,chanalId,content,voicPath,videoPath,photoList);
    }

    /**
     * Called by the presenter after loadTypeData; replaces the channel options for the current
     * community.
     */
    @Override
    public void updateComplaintType(List<ComplainTypeBean> typeBeans) {
        options1Items.clear();
        options1Items.addAll(typeBeans);
        // Any entry with type value "1" becomes the default channel, and if several match, the
        // last one wins; with no match, chanalId keeps the "" set when the house changed.
        for (int i = 0;i<typeBeans.size();i++){
            if("1".equals(typeBeans.get(i).getTypeValue())){
                chanalId = "1";
                tv_chanal.setText(typeBeans.get(i).getTypeName());
                companyId =  typeBeans.get(i).getCompanyId();
            }
        }
    }

    /**
     * Only type 1 is used: it lists options1Items and writes the chosen name, type value and
     * company id back.
     */
    private void initOptionPicker(final int type) {
        hintKeyboard();
       pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes options1Items, so the list must not change while the
                        // picker is open.
                        if (type == 1) {
                            String tx = options1Items.get(options1).getPickerViewText();
                            tv_chanal.setText(tx);
                            chanalId = options1Items.get(options1).getTypeValue();
                            companyId = options1Items.get(options1).getCompanyId();

                        }
                    }
                })

                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)  //设置默认选中项
                .setCyclic(false, false, false)//循环与否
                .build();
        // The picker is given data only for type 1; the builder above sets default wheel positions
        // 0, 1 and 2.
        if (type ==1){
            pvOptions.setPicker(options1Items);
        }

        pvOptions.show();
    }


    /**
     * Opens the house chooser with the list and current index, or shows a toast when no houses are
     * loaded.
     */
    private void switchHouse() {
        if(null == house_list || house_list.size() <= 0){
            ToastUtil.show(this,"房间暂无数据");
            return;
        }
        Intent intent_house = new Intent(ApplyComplaintActivity.this, HouseSelectActivity.class);
        Bundle bundle = new Bundle();
        // house_list holds an ArrayList, which is Serializable, so the cast lets it travel in the
        // Bundle.
        bundle.putSerializable("house_list", (Serializable) house_list);
        bundle.putInt("select_index", house_select_index);
        intent_house.putExtras(bundle);
        startActivityForResult(intent_house, REQUEST_CODE);
    }

    /**
     * Rebuilds the house list from the presenter's data, selects the first house and loads its
     * channel types.
     */
    @Override
    public void updateData(ArrayList<HouseInfoBean>  list) {
        house_list.clear();

        for (HouseInfoBean entity : list) {
            // Display name is the community, building and house names joined without separators,
            // e.g. "A" + "B" + "101" gives "AB101".
            String house_name =entity.getCommunity().getName()+ entity.getBuilding().getName()+ entity.getHouse().getName() ;
            String house_id  =  entity.getHouse().getId();
            HouseBean houseBean = new HouseBean();
            houseBean.setHouseName(house_name);
            houseBean.setId(house_id);
            houseBean.setCom_id(entity.getCommunity().getId());
            house_list.add(houseBean);
        }
        // The first house becomes the default selection and index 0 is what HouseSelectActivity
        // will receive.
        select_houseBean = house_list.get(0);
        house_select_index = 0;
        tv_room.setText(select_houseBean.getHouseName());
        // Channel choices belong to a community, so the old ones are cleared before loading new
        // types.
        chanalId =  "";
        companyId = "";
        iApplyComplaintPresenter.loadTypeData(select_houseBean.getCom_id());


    }

    /**
     * Three independent branches handle the house chooser, the photo picker or preview, and the
     * video recorder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A house reply replaces the selection, clears the channel and reloads types for the new
        // house's community.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            if(null != select_houseBean){
                tv_room.setText(select_houseBean.getHouseName());
            }
            chanalId =  "";
            companyId = "";
            iApplyComplaintPresenter.loadTypeData(select_houseBean.getCom_id());
        }

        // Picker and preview both return the full selection under KEY_SELECTED_PHOTOS, so the list
        // is replaced rather than appended; a result with no data clears every photo.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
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


        // Only one video is kept: the path is overwritten and the grid rebuilt with a single tile.
        if(requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE){
            videoPath = data.getStringExtra("videoPath");
            ll_add_video.removeAllViews();
            ll_add_video.addView(initVocieImg(1));
        }
    }

    /**
     * Mirrors the photo flow: with VIDEO permissions missing, the dialog shows only the first time
     * and later attempts get a toast.
     */
    private void takeVideo() {
        if (!hasPersimmions(VIDEO)) {

            // The "VIDEO" flag is tested only for being non-empty, so its stored value does not
            // matter.
            if (!SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VIDEO").isEmpty()) {
                Toast.makeText(ApplyComplaintActivity.this,"获取录制音视频、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启",Toast.LENGTH_LONG).show();
                return;
            }
            final Snackbar snackbar = SnackBarUtil.create(ApplyComplaintActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明",
                    "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
            snackbar.show();

            List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
            permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制音视频", R.drawable.permission_ic_micro_phone));
            permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
            HiPermission.create(this)
                    .title("亲爱的用户")
                    .permissions(permissionItems)
                    .filterColor(ResourcesCompat.getColor(getResources(),R.color.blue,getTheme()))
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

                            // On API 23+ with a target of 23+, RecodeActivity opens only when
                            // every VIDEO permission is held, otherwise they are requested; older
                            // setups record through VideoHandlerUtils.
                            if(mRecordAudioPermissionDetect.getTargetVersion()>=23 && Build.VERSION.SDK_INT >= 23){
                                if(hasPersimmions(VIDEO)){
                                    Intent intent_video = new Intent(ApplyComplaintActivity.this, RecodeActivity.class);
                                    startActivityForResult(intent_video,VIDEO_REQUEST_CODE);
                                }else{
                                    getPersimmions(VIDEO);
                                }
                            }else{
                                VideoHandlerUtils.getInstance().recordVideo(ApplyComplaintActivity.this, 1, 10);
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
            // Marks the video dialog as shown, written before the user answers.
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VIDEO", "PIC");
        } else {
            // Same branching as onFinish above for when the permissions are already held.
            if(mRecordAudioPermissionDetect.getTargetVersion()>=23 && Build.VERSION.SDK_INT >= 23){
                if(hasPersimmions(VIDEO)){
                    Intent intent_video = new Intent(ApplyComplaintActivity.this, RecodeActivity.class);
                    startActivityForResult(intent_video,VIDEO_REQUEST_CODE);
                }else{
                    getPersimmions(VIDEO);
                }
            }else{
                VideoHandlerUtils.getInstance().recordVideo(ApplyComplaintActivity.this, 1, 10);
            }
        }


    }


    /**
     * Requests any missing VOICE permissions; with all held, it asks mAudioRecoderUtils, if set,
     * to verify recording and logs an IOException.
     */
    private void initPersimmions() {
        if (!hasPersimmions(VOICE)) {
            getPersimmions(VOICE);
        } else {
            try {
                if (null != mAudioRecoderUtils) {
                    mAudioRecoderUtils.isHasPermission();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each call plays the stored voice path with a new player handle.
     */
    private void playVoice() {
        new VoicePlayNoProgressHandle().playUrl(voicPath);

    }

    /**
     * Opens the player only when a video path is stored; a deleted video leaves "" and does
     * nothing.
     */
    private void playVideo() {
        if(!StringUtil.isEmpty(videoPath)){
            startActivity(new Intent(ApplyComplaintActivity.this,VideoPlayerActivity.class).putExtra("path",videoPath));
        }
    }


    /**
     * Builds one media tile: index 0 is voice, 1 is video; tapping the image plays it and tapping
     * the delete icon clears the stored path and removes the tile.
     */
    private View initVocieImg(final int index) {
        final View v = LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img, null);
        // Inflated with no parent, so layout params are set by hand; -2 is WRAP_CONTENT for width
        // and height.
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(-2, -2);
        v.setLayoutParams(l);
        ImageView iv = (ImageView) v.findViewById(R.id.ivw_photo);
        ImageView ivw_del = (ImageView) v.findViewById(R.id.ivw_del);
        if (index == 1) {
            iv.setImageResource(R.drawable.ico_rep_video);
        } else {
            iv.setImageResource(R.drawable.complain_icon_record);

        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (index == 0) {
                    playVoice();
                }
                if (index == 1) {
                    playVideo();
                }
            }

        });
        // Deleting clears the path so commit_apply sends "" and the play handlers ignore or lose
        // the old file.
        ivw_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (index == 0) {
                    voicPath = "";
                    ll_add_voice.removeView(v);
                }
                if (index == 1) {
                    videoPath = "";
                    ll_add_video.removeView(v);
                }
            }
        });
        return v;
    }

    @Override
    public void showErroeMsg(String msg) {
        // Every validation failure and every presenter error routed here makes submit usable
        // again.
        bt_submit.setEnabled(true);
        ToastUtil.show(this,msg);


    }

    @Override
    public void back() {
        finish();
    }

    /**
     * The progress dialog shown here is closed by onRequestEnd.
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
     * 权限检测回调
     *
     * @param isPermit 是否获取到了录音权限
     */
    @Override
    public void isPermit(boolean isPermit) {
        // When recording is not possible, runtime-permission devices request VOICE and older ones
        // show a help dialog; when it is, a new recorder replaces any existing one.
        this.isOpenAudioPermission = isPermit;

        if (!isOpenAudioPermission) {
            // Runtime requests only apply when both the device and the target SDK are 23 or above.
            if (mRecordAudioPermissionDetect.getTargetVersion() >= 23 && Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                initPersimmions();
            } else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(this, R.string.permission_string_help_text);
            }
        } else {
            voicRecordHandle = new VoicRecordHandle(this, iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }
    }


    /**
     * Stops the ongoing record-permission check when the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mRecordAudioPermissionDetect.stopCheck();
    }

    // 检查是否已获得全部权限
    @Override
    public boolean hasPersimmions(String[] permissionsArr) {
        // Below API 23 permissions are granted at install time, so this returns true; otherwise
        // one missing entry returns false.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissionsArr.length; i++) {
                // 检查是否有单个权限
                if (checkSelfPermission(permissionsArr[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;

    }

    // 申请权限
    public void getPersimmions(String[] permissionsArr) {
        // Asks only for the entries not yet granted, under request code 0x3EC, which
        // onRequestPermissionsResult filters on; nothing is requested when all are held.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            for (int i = 0; i < permissionsArr.length; i++) {
                if (checkSelfPermission(permissionsArr[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permissionsArr[i]);
                }
            }
            if (permissions.size() > 0) {
                String[] errorPermis = permissions.toArray(new String[permissions.size()]);
//            申请权限
                requestPermissions(errorPermis, 0x3EC);
            }
        }

    }

    /**
     * Handles answers to getPersimmions, whether it asked for VOICE or VIDEO permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x3EC is the code getPersimmions uses; it has the same value as VIDEO_RESULT_CODE.
        if (requestCode != 0x3EC) {
            return;
        }
        // 请求被中断时结果为空
        boolean permission_result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Only the first result decides: if the first permission asked for is denied, the
        // recording toast shows even when later ones were granted.
        if (!permission_result) {
            ToastUtil.show(this,"请开启应用录音权限");
        } else {

            // The recorder is created only once VOICE permissions are no longer lacking; a granted
            // VIDEO request does not open RecodeActivity from here.
            if(!mRecordAudioPermissionDetect.lacksPermission(VOICE)){
                voicRecordHandle = new VoicRecordHandle(this, iv_voice);
                voicRecordHandle.setOnRecordListener(onVoicRecordListener);
            }
        }
    }

    /**
     * 焦点获取
     *
     * @param view
     */
    public void requestFocus(View view) {
        // Makes the view focusable in touch mode so it can take focus; initView uses this to move
        // initial focus onto the room row.
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
