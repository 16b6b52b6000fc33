/*
 * Lets the user collect images, voice clips or videos and submit them for upload, with the media
 * kind taken from the launching intent. initView maps the "type" extra to a mode and wires the
 * capture control. Each capture path checks permissions first, then adds its result to filePaths
 * through onActivityResult or the voice record listener. picNotifyDataSetChanged then rebuilds the
 * grid's FileBean list from those paths. The add button sends the files and the mode to the upload
 * presenter. initPresenterComple must create the permission detector and presenter before any
 * capture, save or onPause runs.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.RecordAudioPermissionDetect;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.VideoHandlerUtils;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.AudioRecoderUtils;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.VoicRecordHandle;
import com.dorvivo.ipss_home.classes.module.main.activity.RecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IFileuploadView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.UpdateFileListAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.FileBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.FileuploadPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IFileuploadPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONObject;

/**
 * Framework annotations supply the header and body layouts; the class receives record-permission
 * results through isPermit and upload progress through the IFileuploadView callbacks.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_update_file)
public class UpdateFileActivity extends BaseActivity implements RecordAudioPermissionDetect.OnPermitRecordListener, IFileuploadView {
    /**
     * Anchor view for the permission-explanation Snackbars shown before each permission dialog.
     */
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    /**
     * Request code used when launching RecodeActivity; onActivityResult matches it together with
     * VIDEO_RESULT_CODE.
     */
    private static final int VIDEO_REQUEST_CODE = 1003;
    /**
     * Result code a finished recording must carry before its "videoPath" extra is read; because it
     * is not RESULT_OK, the picker branch never handles it.
     */
    private static final int VIDEO_RESULT_CODE = 1004;
    /**
     * Created in initPresenterComple with this activity as listener, so its checks report back
     * through isPermit; stopped in onPause.
     */
    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Rebuilt on most permitted recording paths and bound to whatever view voiceImg holds at that
     * moment; its listener appends each recorded file path.
     */
    private VoicRecordHandle voicRecordHandle;
    @Id(R.id.id_title)
    private TextView tvw_title;
    /**
     * The capture control: initView sets its icon and listener by mode, and initList may swap in a
     * grid item's ImageView so the next VoicRecordHandle binds to that view.
     */
    @Id(jiguang.chat.R.id.image)
    ImageView voiceImg;

    @Id(R.id.grid_view)
    private GridView gridview;
    /**
     * Marked for click routing, so taps arrive in onLick rather than through a listener set here.
     */
    @Click
    @Id(R.id.bt_add)
    private Button bt_add;

    /**
     * Backing list shared with the adapter; it is always rebuilt from filePaths, never edited on
     * its own.
     */
    List<FileBean> list = new ArrayList<>();

    UpdateFileListAdapter adapter;
    /**
     * Source of truth for selected media: the picker receives it as the preselected set and its
     * result replaces it, while video and voice results are appended.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    private IFileuploadPresenter iFileuploadPresenter;

    /*
     *   type  0=图片；1=语音；2=视像；
     * */
    int type = 0;
    /**
     * Overwritten in initView by the "postion" extra (default 0) and used as the picker's maximum
     * photo count, e.g. an extra of 5 allows five photos.
     */
    int postion = 3;

    @Override
    public void initView() {
        // Maps the caller's 1/2/3 to mode 0/1/2; any other value, including a missing extra,
        // leaves type at 0, the image mode.
        int wtype = getIntent().getIntExtra("type", 0);
        postion = getIntent().getIntExtra("postion", 0);
        tvw_title.setText("文件上传");
        if (wtype == 1) {
            type = 0;
        } else if (wtype == 2) {
            type = 1;
        } else if (wtype == 3) {
            type = 2;
        }

        if (type == 0) {
            voiceImg.setImageResource(R.drawable.add_photo_btn);
            // Image mode: a tap opens the photo picker after its permission checks.
            voiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPic();
                }
            });
        } else if (type == 1) {
            voiceImg.setImageResource(R.drawable.voice_btn);
            // Voice mode uses a long press; returning false leaves the long click unconsumed.
            voiceImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onVoiceApply();
                    return false;
                }
            });
        } else if (type == 2) {
            voiceImg.setImageResource(R.drawable.video_btn);
            // Video mode: a tap starts the recording flow in takeVideo.
            voiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeVideo();
                }
            });
        }
        // Runs after the mode is fixed, though beans get their type only when
        // picNotifyDataSetChanged builds them.
        initList();
    }

    @Override
    public void onLick(View v) {
        // Only the add button is handled; it triggers submission.
        if (v.getId() == R.id.bt_add) {
            saveInfo();
        }
    }

    private void saveInfo() {
        List<File> files = new ArrayList<>();

        // With no selected paths the user gets a message and nothing is sent to the presenter.
        if (filePaths.size() > 0) {
            // The compression helper receives the empty list and every selected path; its return
            // value is what gets submitted.
            files = ImgCompass.comparssImg(files, filePaths);
        } else {
            showMessage("请上传文件");
            return;
        }
        // The mode travels with the files so the presenter knows which media kind is uploaded.
        iFileuploadPresenter.submitFileupload(type, files);
    }

    private void takeVideo() {
        // When VIDEO is not granted, an empty "VIDEO" preference means the explanation has not
        // been shown: show the Snackbar and permission dialog. Otherwise only a toast asks the
        // user to enable permissions by hand.
        if (!hasPersimmions(VIDEO)) {
            //权限无法获取时显示提示
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VIDEO").isEmpty()) {
                final Snackbar snackbar = SnackBarUtil.create(this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                snackbar.show();
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制音视频", R.drawable.permission_ic_micro_phone));
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                // Dialog lists microphone, camera and storage; every callback path that ends the
                // dialog dismisses the explanation Snackbar.
                HiPermission.create(this)
                        .title("亲爱的用户")
                        .permissions(permissionItems)
                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//图标的颜色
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
                                // On Android M and above, for both target and device, re-check
                                // VIDEO and either open RecodeActivity for a result or fall back
                                // to a runtime request; below M the video helper records directly.
                                if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (hasPersimmions(VIDEO)) {
                                        Intent intent = new Intent(UpdateFileActivity.this, RecodeActivity.class);
                                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                                    } else {
                                        getPersimmions(VIDEO);
                                    }

                                } else {
                                    VideoHandlerUtils.getInstance().recordVideo(UpdateFileActivity.this, 1, 10);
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
                // The flag is written as soon as the dialog is launched, not on its outcome, so a
                // later denied attempt goes straight to the toast.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VIDEO", "PIC");
            } else {
                Toast.makeText(UpdateFileActivity.this, "获取录制音视频、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
            }
        } else {
            // Permissions already held: same launch logic as the dialog's onFinish, without any
            // prompt.
            if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasPersimmions(VIDEO)) {
                    Intent intent = new Intent(UpdateFileActivity.this, RecodeActivity.class);
                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                } else {
                    getPersimmions(VIDEO);
                }

            } else {
                VideoHandlerUtils.getInstance().recordVideo(UpdateFileActivity.this, 1, 10);
            }
        }
    }

    /**
     * Binds the adapter to the shared list and routes item taps by the index the adapter reports.
     */
    private void initList() {
        adapter = new UpdateFileListAdapter(list, this);
        gridview.setAdapter(adapter);
        adapter.onItenTypeOnClick(new UpdateFileListAdapter.ItenTypeOnClick() {
            @Override
            public void onClickData(int postion, FileBean bean, ImageView v) {
                Log.e("tag", "=1--2---------" + postion);
                if (postion == 0) {
                    onPic();
                } else if (postion == 1) {
                    // Reassigned so the VoicRecordHandle created next attaches to the tapped
                    // item's image.
                    voiceImg = v;
                    onSoundRecording();
                } else if (postion == 2) {
                    voiceImg = v;
                    onSoundRecording();
                } else {
                    // Removal matches on local path, so every entry equal to the bean's path is a
                    // candidate.
                    for (int i = 0; i < filePaths.size(); i++) {
                        if (bean.getLocalPath().equals(filePaths.get(i))) {
                            filePaths.remove(i);
                        }
                    }
                    // Rebuilds the grid from the updated paths.
                    picNotifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same permission pattern as takeVideo, keyed on the "VOICE" flag. When permission is granted
     * or the explanation was already shown, it starts the record-permission check and binds a new
     * VoicRecordHandle to voiceImg; unlike the other flows it never toasts.
     */
    private void onSoundRecording() {
        if (!hasPersimmions(VOICE)) {
            //权限无法获取时显示提示
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
                final Snackbar snackbar = SnackBarUtil.create(this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
                snackbar.show();
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                HiPermission.create(this)
                        .title("亲爱的用户")
                        .permissions(permissionItems)
                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//图标的颜色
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
                                // The detector's outcome arrives later in isPermit, which can also
                                // create a handle.
                                mRecordAudioPermissionDetect.startCheckRecordPermission();
                                // This path reuses an existing handle, while the other branches
                                // always create a new one.
                                if (voicRecordHandle == null) {
                                    voicRecordHandle = new VoicRecordHandle(UpdateFileActivity.this, voiceImg);
                                }
                                voicRecordHandle.setOnRecordListener(onVoicRecordListener);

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
                // The "VOICE" flag is shared with onVoiceApply, so whichever shows the explanation
                // first suppresses it for the other.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "VOICE", "VOICE");
            } else {
                mRecordAudioPermissionDetect.startCheckRecordPermission();
                voicRecordHandle = new VoicRecordHandle(this, voiceImg);
                voicRecordHandle.setOnRecordListener(onVoicRecordListener);
            }
        } else {
            mRecordAudioPermissionDetect.startCheckRecordPermission();
            voicRecordHandle = new VoicRecordHandle(this, voiceImg);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }

    }

    /**
     * Image flow keyed on the "PIC" flag: explanation and dialog on first denial, a toast on later
     * denials, and the picker or storage-management request once permitted.
     */
    private void onPic() {
        if (!hasPersimmions(PIC)) {
            //权限无法获取时显示提示
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                final Snackbar snackbar = SnackBarUtil.create(this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                snackbar.show();
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                HiPermission.create(this)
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
                                // When the base class reports that storage management must be
                                // requested, that request replaces the picker.
                                if (isNeedApply()) {
                                    applyStorageManage();
                                } else {
                                    // Picker limited to postion photos with camera on and preview
                                    // off; passing filePaths preselects earlier choices, and the
                                    // full selection returns in onActivityResult.
                                    PhotoPicker.builder()
                                            .setPhotoCount(postion)
                                            .setShowCamera(true)
                                            .setPreviewEnabled(false)
                                            .setSelected(filePaths)
                                            .start(UpdateFileActivity.this);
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
                // Marks the explanation as shown regardless of the dialog's result.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
            } else {
                Toast.makeText(UpdateFileActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
            }
        } else {
            if (isNeedApply()) {
                applyStorageManage();
            } else {
                PhotoPicker.builder()
                        .setPhotoCount(postion)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .setSelected(filePaths)
                        .start(UpdateFileActivity.this);
            }
        }

    }

    /**
     * Shows the microphone explanation and dialog only when VOICE is missing and not yet
     * explained; otherwise it returns without action and never starts recording itself.
     */
    private void onVoiceApply() {
        if (!hasPersimmions(VOICE) && SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "VOICE").isEmpty()) {
            final Snackbar snackbar = SnackBarUtil.create(this, contentLayout, "麦克风权限、读取文件权限说明", "该功能需要获取麦克风权限、读取文件权限权限,用于录制音频，使用手机音频文件");
            snackbar.show();
            List<PermissionItem> permissionItems = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风权限", R.drawable.permission_ic_micro_phone));
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
            HiPermission.create(this)
                    .title("亲爱的用户")
                    .permissions(permissionItems)
                    .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//图标的颜色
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are read only on RESULT_OK, so a cancelled picker leaves filePaths
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Both picker and preview return the full current selection under the same extra.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                ArrayList<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }

                // Clear then add because the returned list is the complete selection, not a delta;
                // null photos leave filePaths empty.
                filePaths.clear();
                if (photos != null) {
                    filePaths.addAll(photos);
                }
                picNotifyDataSetChanged();
            }
        }
        // Checked independently of RESULT_OK because the recorder replies with VIDEO_RESULT_CODE;
        // the returned path is appended to existing entries.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE) {
            filePaths.add(data.getStringExtra("videoPath"));
            picNotifyDataSetChanged();
        }

    }

    /**
     * Builds one FileBean per path, stamped with the current mode. For example, paths [a, b] in
     * mode 1 produce two type-1 beans in that order.
     */
    private void picNotifyDataSetChanged() {

        List<FileBean> beans = new ArrayList<>();
        for (String picpath : filePaths) {
            FileBean bean = new FileBean();
            bean.setLocalPath(picpath);
            bean.setType(type);
            beans.add(bean);
        }
        // The list is refilled in place because the adapter holds this same instance; reassigning
        // it would leave the grid showing stale data.
        list.clear();
        list.addAll(beans);
        adapter.notifyDataSetChanged();

    }

    /**
     * Each finished voice recording adds its file path and refreshes the grid.
     */
    private VoicRecordHandle.OnRecordListener onVoicRecordListener = new VoicRecordHandle.OnRecordListener() {

        @Override
        public void onRecord(String voiceFilePath) {
            filePaths.add(voiceFilePath);
            picNotifyDataSetChanged();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mRecordAudioPermissionDetect.stopCheck();
    }

    @Override
    public void initPresenterComple() {
        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this, this);
        mAudioRecoderUtils = new AudioRecoderUtils();
        iFileuploadPresenter = new FileuploadPresenter(this, this);
    }

    /**
     * If VOICE is granted, asks the recorder helper to check recording access and logs any
     * IOException; otherwise it requests the missing permissions.
     */
    private void initPersimmions() {
        if (hasPersimmions(VOICE)) {
            try {
                mAudioRecoderUtils.isHasPermission();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            getPersimmions(VOICE);
        }
    }

    /**
     * On M and above, only ungranted permissions are requested, with code 1004. For example, if
     * one of three is missing the request holds one entry; if none are missing, or below M,
     * nothing happens.
     */
    public void getPersimmions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1004);
            }
        }
    }

    /**
     * Detector callback: a denial leads to a runtime request on M and above or a help dialog on
     * older versions, while approval binds a fresh recording handle to voiceImg.
     */
    @Override
    public void isPermit(boolean isPermit) {
        if (!isPermit) {

            if (mRecordAudioPermissionDetect.getTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPersimmions();
            } else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(this, R.string.permission_string_help_text);
            }
        } else {
            voicRecordHandle = new VoicRecordHandle(this, voiceImg);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }
    }

    @Override
    public void showMessage(String string) {
        ToastUtil.show(this, string);

    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void showSuccess(JSONObject o) {
    }

}
