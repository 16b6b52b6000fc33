/*
 * Lets a user rate a shop order item with stars, a written comment of at least 10 characters and
 * up to nine photos, and hands these to an evaluate-order presenter. The order item arrives as
 * JSON and an order id in the launching Intent's extras; its first picture is shown at the top.
 * One shared list, selectedPhotos, backs the photo grid, seeds the picker and preview screens, is
 * refilled from their results and is compressed into files on submit. Tapping a photo cell first
 * runs a one-time permission dialog before opening the picker or preview. The submit button is
 * disabled on tap and re-enabled by showMessage.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.StarBar;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IEvaluateOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.EvaluateOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IEvaluateOrderPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_evaluate_order)
public class EvaluateOrderActivity extends BaseActivity implements IEvaluateOrderView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.iv_photo)
    private ImageView iv_photo;
    @Id(R.id.edt_content)
    private EditText edt_content;
    @Id(R.id.iv_level)
    private StarBar iv_level;
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;


    /**
     * Parsed from the "bean" extra in initPresenterComple; stays null when that extra is missing
     * or empty, and submit then only shows an invalid-goods message.
     */
    private OrderBean.Item been;
    /**
     * Taken from the "orderId" extra and passed unchanged to the presenter on submit.
     */
    private String orderId;

    private IEvaluateOrderPresenter iEvaluateOrderPresenter;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;

    /**
     * Kept as a single instance: it is handed to the adapter here and to the picker and preview,
     * so results are copied into it rather than replacing it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The grid setup below dereferences recyclerView, so it must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        // position is final so the permission callback can still use it after the dialog closes.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The "PIC" preference marks that the explanation dialog has already been shown
                // once; if permissions are still missing after that, only a toast is shown and
                // nothing opens.
                if (!hasPersimmions(PIC)) {
                    String pic = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC");
                    if (!pic.isEmpty()) {
                        Toast.makeText(EvaluateOrderActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final Snackbar snackbar = SnackBarUtil.create(EvaluateOrderActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                    snackbar.show();
                    List<PermissionItem> permissonItems = new ArrayList<>();
                    permissonItems.add(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE", "读取文件权限", R.drawable.permission_ic_storage));
                    permissonItems.add(new PermissionItem("android.permission.CAMERA", "摄像头权限", R.drawable.permission_ic_camera));
                    permissonItems.add(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "保存文件权限", R.drawable.permission_ic_storage));
                    HiPermission.create(EvaluateOrderActivity.this).title("亲爱的用户").permissions(permissonItems).filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme())).animStyle(R.style.PermissionAnimScale).msg("该功能需要获取摄像头、保存文件、读取文件权限").style(R.style.PermissionBlueStyle).checkMutiPermission(new PermissionCallback() {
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
                                return;
                            }
                            // Same branching as the direct path below, repeated here so the picker
                            // or preview opens once the dialog finishes.
                            if (photoAdapter.getItemViewType(position) == 1) {
                                PhotoPicker.builder()
                                        .setPhotoCount(9)
                                        .setShowCamera(true)
                                        .setPreviewEnabled(false)
                                        .setSelected(selectedPhotos)
                                        .start(EvaluateOrderActivity.this);
                            } else {
                                PhotoPreview.builder()
                                        .setPhotos(selectedPhotos)
                                        .setCurrentItem(position)
                                        .start(EvaluateOrderActivity.this);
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
                    // The flag is written as soon as the dialog is started, not in a callback, so
                    // a later tap takes the toast branch even if the user closed the dialog.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                    return;
                }
                if (isNeedApply()) {
                    applyStorageManage();
                    return;
                }
                // A cell of view type 1 opens the picker with up to 9 photos, camera enabled and
                // the current selection pre-checked; any other cell opens a preview of the
                // selection starting at the tapped position.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(EvaluateOrderActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(EvaluateOrderActivity.this);
                }
            }
        }));
    }

    @Override
    public void initView() {
        tvw_title.setText("订单评价");
    }

    @Override
    public void initPresenterComple() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            String beanStr = arguments.getString("bean");
            orderId = arguments.getString("orderId");
            if (!StringUtil.isEmpty(beanStr)) {
                // A TypeToken is used so Gson gets the nested OrderBean.Item type.
                Type type = new TypeToken<OrderBean.Item>() {
                }.getType();
                been = new Gson().fromJson(beanStr, type);
            }
        }
        initData();
        iEvaluateOrderPresenter = new EvaluateOrderPresenter(this);
    }

    private void initData() {
        if (been != null) {
            if (!StringUtil.isEmpty(been.getGoodPic())) {
                // Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" shows
                // "a.jpg"; the default drawable covers loading and errors.
                PicassoHelper.load(this, been.getGoodPic().split(",")[0], iv_photo, R.drawable.defualt, R.drawable.defualt);
            }
        }
    }


    /**
     * 订单评价
     */
    private void submit() {
        if (been != null) {
            float level = iv_level.getStarMark();
            String content = edt_content.getText().toString().trim();
            List<File> imgs = new ArrayList<>();
            // The selected photos are converted into compressed files before the rating and text
            // checks, so this runs even when validation then fails.
            imgs = ImgCompass.comparssImg(imgs, selectedPhotos);

            // A star mark of 0 means no rating was picked.
            if (level == 0) {
                showMessage("请选择商品评分");
                return;
            }
            // Length is checked after trimming, so "  good  " counts as 4 characters and is
            // rejected.
            if (StringUtil.isEmpty(content) || content.length() < 10) {
                showMessage("请输入不少于10个字的评价内容");
                return;
            }

            // Float-to-string concatenation, e.g. 4.0f becomes "4.0".
            String str_level = level + "";
            iEvaluateOrderPresenter.evaluateOrder(orderId, str_level, content, been.getGoodsId(), imgs);
        } else {
            showMessage("无效商品");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Both the picker and the preview return the current selection under
            // "SELECTED_PHOTOS", so both are handled alike.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                // This local shadows the field, which is why the field is reached through this
                // below.
                ArrayList<String> selectedPhotos = null;
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Cleared even when no list comes back, so a null result leaves the grid empty.
                this.selectedPhotos.clear();
                if (selectedPhotos != null) {
                    this.selectedPhotos.addAll(selectedPhotos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Every validation failure in submit ends here, which undoes the disable done in onLick so
        // the user can retry.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, message);
    }

    @Override
    public void onRequestStart() {
        // Shown while the presenter's request runs and closed by onRequestEnd.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void back() {
        finish();
    }


    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Disabled before submit so repeated taps cannot send duplicate evaluations; it
                // stays disabled until showMessage runs.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
