/*
 * Form for publishing a community topic: a category is required, as are a title and body, and
 * photos are optional. On start the presenter fetches categories, and fillData preselects the
 * first one. Tapping the type row opens a wheel picker over those categories. Photo tiles go
 * through a runtime-permission check before opening a multi-select picker or a preview, and the
 * result replaces selectedPhotos in place. Submit disables its button, validates, compresses the
 * photos and passes everything to the presenter. showErroeMsg re-enables the button, so any
 * failure it reports lets the user try again.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.adapter.PhotoAdapter;
import com.dorvivo.ipss_home.classes.genneral.adapter.RecyclerItemClickListener;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IReleaseTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ReleaseTopicPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IReleaseTopicPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * @des 发布话题
 */

/**
 * 发布话题条件：话题类型必选、标题必填、内容必填、图片选填
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_topic)
public class ReleaseTopicActivity extends BaseActivity implements IReleaseTopicView {

    /**
     * This same list instance is given to PhotoAdapter and to the picker, so it must be changed in
     * place (clear/addAll), never reassigned, or the grid would show stale photos.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    private PhotoAdapter photoAdapter;

    private IReleaseTopicPresenter iReleaseTopicPresenter;

    /**
     * The community id from loadCommunityInfo. It stays null if no community info is stored, and
     * it is passed to pushTopic as is.
     */
    private String cid;
    /**
     * Id of the chosen category. It is null until fillData receives a non-empty list, which makes
     * submit stop with the "choose a type" message.
     */
    private String typeId;
    /**
     * Read from the launching Intent's "type" extra; it is -1 when absent and is forwarded
     * unchanged to pushTopic.
     */
    private int type;
    /**
     * Only assigned when a non-empty list arrives, so null means there is nothing to pick from.
     */
    private ArrayList<TopicTypeBean> typeList;

    private OptionsPickerView pvOptions;

    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;

    @Id(R.id.tv_type)
    private TextView tv_type;

    @Id(R.id.edt_title)
    private EditText edt_title;

    @Id(R.id.edt_content)
    private EditText edt_content;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls run after super.onCreate, which must already have bound recyclerView and the
        // other annotated views.
        type = getIntent().getIntExtra("type", -1);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Photos are laid out three per row in a vertically scrolling staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // This is the path for missing permissions. The "PIC" preference records whether
                // the permission dialog has already been shown once.
                if (!hasPersimmions(PIC)) {
                    // First attempt: show the explanation snackbar and ask for storage and camera
                    // permissions together.
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                        //弹出权限说明
                        final Snackbar snackbar = SnackBarUtil.create(ReleaseTopicActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明",
                                "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                        snackbar.show();
                        // 申请权限
                        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
                        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(ReleaseTopicActivity.this)
                                .title("亲爱的用户")
                                .permissions(permissonItems)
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
                                        // After the permission dialog ends this repeats the choice
                                        // made in the already-granted branch below, and it also
                                        // dismisses the snackbar first.
                                        if (isNeedApply()) {
                                            applyStorageManage();
                                        } else {
                                            // View type 1 opens the multi-select picker, capped at
                                            // PhotoAdapter.MAX and preselected with the current
                                            // photos. Any other type previews selectedPhotos
                                            // starting at the tapped position.
                                            if (photoAdapter.getItemViewType(position) == 1) {
                                                PhotoPicker.builder()
                                                        .setPhotoCount(PhotoAdapter.MAX)
                                                        .setShowCamera(true)
                                                        .setPreviewEnabled(false)
                                                        .setSelected(selectedPhotos)
                                                        .start(ReleaseTopicActivity.this);
                                            } else {
                                                PhotoPreview.builder()
                                                        .setPhotos(selectedPhotos)
                                                        .setCurrentItem(position)
                                                        .start(ReleaseTopicActivity.this);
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

                        // The flag is written right after the request is launched, not in a
                        // callback. Later taps without permission get the toast below instead of a
                        // second dialog, whatever the user chose.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                    } else {
                        Toast.makeText(ReleaseTopicActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // When isNeedApply reports true, applyStorageManage runs and no picker or
                    // preview opens on this tap.
                    if (isNeedApply()) {
                        applyStorageManage();
                    } else {
                        if (photoAdapter.getItemViewType(position) == 1) {
                            PhotoPicker.builder()
                                    .setPhotoCount(PhotoAdapter.MAX)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedPhotos)
                                    .start(ReleaseTopicActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(ReleaseTopicActivity.this);
                        }
                    }
                }
            }
        }));

    }

    @Override
    public void initView() {
        // Initial focus lands on the type row rather than on the title field.
        requestFocus(ll_type);
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null)
            cid = communityBean.getId();
        tvw_title.setText("发布话题");
    }

    @Override
    public void initPresenterComple() {
        iReleaseTopicPresenter = new ReleaseTopicPresenter(this);
        // The category list comes back through the view's fillData callback.
        iReleaseTopicPresenter.getPushTopicCategory();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.ll_type:
                // If categories are not loaded or came back empty, this shows "暂无数据" instead of
                // the picker; that also re-enables the submit button.
                if (typeList != null && typeList.size() > 0) {
                    initOptionPicker();
                } else {
                    showErroeMsg("暂无数据");
                }
                break;
            case R.id.bt_submit:
                // The button is disabled before validation to block repeat taps. Every early
                // return in submit goes through showErroeMsg, which enables it again.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    private void submit() {

        // Trimming makes whitespace-only input count as empty.
        String title = edt_title.getText().toString().trim();
        String content = edt_content.getText().toString().trim();


        // Checks run in order (type, then title, then content), and only the first failure is
        // reported.
        if (StringUtil.isEmpty(typeId)) {
            showErroeMsg("请选择话题类型");
            return;
        }

        if (StringUtil.isEmpty(title)) {
            showErroeMsg("请输入话题标题");
            return;
        }

        if (StringUtil.isEmpty(content)) {
            showErroeMsg("请输入话题内容");
            return;
        }

        // The selected paths are compressed into a fresh File list, and that list is what gets
        // uploaded.
        List<File> photos = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos);

        iReleaseTopicPresenter.pushTopic(typeId, cid, title, content, "1", photos, type);

    }

    @Override
    public void fillData(ArrayList<TopicTypeBean> typeList) {
        if (typeList != null && typeList.size() > 0) {
            // The first category becomes the default. For [A, B] the row shows A and typeId is A's
            // id until the picker changes it.
            tv_type.setText(typeList.get(0).getName());
            typeId = typeList.get(0).getId();
            this.typeList = typeList;
        }
    }

    private void initOptionPicker() {
        // A new picker is built on every tap. The listener uses only the first-column index to
        // read both the label and the id from typeList.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = typeList.get(options1).getPickerViewText();
                tv_type.setText(tx);
                typeId = typeList.get(options1).getId();
            }
        })
                .setTitleText("请选择话题分类")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        // typeList is a single-level option list, so only options1 matters in the listener above.
        pvOptions.setPicker(typeList);
        if (pvOptions != null && !pvOptions.isShowing())
            pvOptions.show();


    }

    @Override
    public void showErroeMsg(String msg) {
        // Error messages from validation and from the presenter alike re-enable submit.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, msg);
    }

    @Override
    public void back() {
        // View callback that closes the form.
        finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker and the preview both return their current selection under
        // KEY_SELECTED_PHOTOS. A cancelled result leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // Null data or a missing extra empties the selection. Otherwise the returned list
            // replaces it, so photos removed in the preview are dropped.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 界面初始化时调用该方法
     *
     * @param view
     */
    public void requestFocus(View view) {
        // A null view is ignored. setFocusableInTouchMode is needed because, in touch mode,
        // requestFocus only succeeds on views that are focusable in touch mode, which a plain
        // layout row is not by default.
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
