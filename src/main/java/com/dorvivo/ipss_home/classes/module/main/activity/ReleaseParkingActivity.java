/*
 * Publishes a parking space for sale or rent. It reads a house id and a mode flag from the
 * launching intent, shows or hides the rent, deposit and total price rows to match, and asks
 * ReleaseParkingPresenter to load the house data. The presenter calls back into initData,
 * updateUrl, showMessage and the request hooks. From that data the user picks a parking type, then
 * chooses photos and fills the form. On submit the form is validated and passed to the presenter's
 * saveLease. The selectedPhotos list is shared by the photo grid adapter, the photo picker and
 * preview, and the submit step.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseParkingView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseParkingPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseParkingPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_parking)
public class ReleaseParkingActivity extends BaseActivity implements IReleaseParkingView {

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.id_title)
    private TextView id_title;

    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    @Id(R.id.edt_title)
    private EditText edt_title;

    @Id(R.id.edt_phone)
    private EditText edt_phone;

    @Id(R.id.edt_free)
    private EditText edt_free;

    @Id(R.id.edt_total_price)
    private EditText edt_total_price;

    @Id(R.id.edt_explain)
    private EditText edt_explain;

    @Id(R.id.lease_way)
    private EditText lease_way;

    @Id(R.id.tv_address)
    private EditText tv_address;

    @Id(R.id.edt_area)
    private EditText edt_area;

    @Id(R.id.tv_parking_type)
    private TextView tv_parking_type;

    @Id(R.id.tv_number)
    private TextView tv_number;

    @Id(R.id.ll_content)
    private LinearLayout ll_content;

    @Id(R.id.ll_lease_way)
    private LinearLayout ll_lease_way;//押金方式

    @Id(R.id.ll_free)
    private LinearLayout ll_free;//租金

    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;//总价

    @Click
    @Id(R.id.ll_parking_type)
    private LinearLayout ll_parking_type;//车位类型

    @Click
    @Id(R.id.ll_area)
    private LinearLayout ll_area;//面积

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Click
    @Id(R.id.tv_zc)
    private TextView tv_zc;

    @Click
    @Id(R.id.add_iv)
    private ImageView add_iv;

    /**
     * Stays null until initPresenterComple creates it, and submit relies on it being set by then.
     */
    private IReleaseParkingPresenter iReleaseParkingPresenter;

    @Id(R.id.recycler_view)
    RecyclerView recyclerView;

    private PhotoAdapter photoAdapter;

    /**
     * The one list object given to PhotoAdapter and to the pickers; it is refilled in place and
     * never reassigned.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Id(R.id.remember)
    CheckBox remember;

    /**
     * Null until the presenter delivers house data through initData; the parking type click checks
     * for that.
     */
    private ReleaseSellBean bean;

    /**
     * Filled from the house's parking types just before the picker opens; the picker callback
     * indexes it by the chosen position.
     */
    private ArrayList<ReleaseSellBean.HouseTypeParkList> options1Items = new ArrayList<>();

    /**
     * Null until a parking type is picked, and submit rejects an empty value, so a picker
     * selection is required.
     */
    private String parking_type_id;

    /**
     * Set only by updateUrl; the agreement link does nothing while it is null.
     */
    private UrlBean urlBean;

    private int type = 0;//0-出售 1-出租

    /**
     * Defaults to "" when the intent carries no extras.
     */
    private String houseId = "";

    /**
     * Derived from type in initPresenterComple and sent unchanged to saveLease.
     */
    private String leaseStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter shows this same list, so onActivityResult changes its contents rather than
        // the reference.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Five columns in a vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // When permissions are missing, the explanation snackbar and request dialog appear
                // only on the first tap. The "PIC" preference is written right after the request
                // starts, so every later tap without permissions shows the toast asking the user
                // to enable them by hand.
                if (!hasPersimmions(PIC)) {
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                        final Snackbar snackbar = SnackBarUtil.create(ReleaseParkingActivity.this, contentLayout,
                                "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                        snackbar.show();
                        List<PermissionItem> permissionItems = new ArrayList<>();
                        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));

                        HiPermission.create(ReleaseParkingActivity.this)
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
                                        // The snackbar is dismissed on both close and finish, so
                                        // it never outlives the dialog.
                                        snackbar.dismiss();
                                    }

                                    @Override
                                    public void onFinish() {
                                        snackbar.dismiss();
                                        // Once permissions are granted, isNeedApply is checked
                                        // first. If it returns true, applyStorageManage runs
                                        // instead of opening a picker.
                                        if (isNeedApply()) applyStorageManage();
                                        else {

                                            // An item of view type 1 opens the picker for up to
                                            // nine photos, with the camera on and the current
                                            // selection pre-checked. Any other item opens a
                                            // preview of the selected photos, starting at the
                                            // tapped position.
                                            if (photoAdapter.getItemViewType(position) == 1) {

                                                PhotoPicker.builder()
                                                        .setPhotoCount(9)
                                                        .setShowCamera(true)
                                                        .setPreviewEnabled(false)
                                                        .setSelected(selectedPhotos)
                                                        .start(ReleaseParkingActivity.this);

                                            } else {

                                                PhotoPreview.builder()
                                                        .setPhotos(selectedPhotos)
                                                        .setCurrentItem(position)
                                                        .start(ReleaseParkingActivity.this);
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
                        // Recorded as soon as the dialog is launched, whatever the user later
                        // answers.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                    } else {
                        Toast.makeText(ReleaseParkingActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Same routing as in onFinish: isNeedApply first, then the picker for view
                    // type 1 or the preview at the tapped position.
                    if (isNeedApply()) applyStorageManage();
                    else {

                        if (photoAdapter.getItemViewType(position) == 1) {

                            PhotoPicker.builder()
                                    .setPhotoCount(9)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedPhotos)
                                    .start(ReleaseParkingActivity.this);

                        } else {

                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(ReleaseParkingActivity.this);
                        }

                    }
                }
            }
        }));

    }

    @Override
    public void initView() {
        // Unchecked before the listener is attached, so no callback fires for this initial state
        // and ll_content keeps its visibility from the layout.
        remember.setChecked(false);
        id_title.setText("发布");

        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The agreement checkbox also gates submit, so ticking it both reveals ll_content
                // and allows submission.
                if (isChecked) {

                    ll_content.setVisibility(View.VISIBLE);

                } else {
                    ll_content.setVisibility(View.GONE);
                }
            }
        });

        // The phone field is prefilled only when the stored user info and its phone data both
        // exist.
        ValidatePersonInfo bean = getUserInfoDetail();
        if (bean != null && bean.getPhoneJson() != null) {
            edt_phone.setText(bean.getPhoneJson().getPhone());
        }
    }

    @Override
    public void updateUrl(UrlBean urlBean) {
        this.urlBean = urlBean;
    }

    @Override
    public void initPresenterComple() {
        // Without extras, houseId stays "" and type stays 0. With extras but no "id" key,
        // Bundle.getString returns null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            houseId = extras.getString("id");
            type = extras.getInt("type");
        }
        // Type 0 shows only the total price row and sets lease style "2". Any other value shows
        // the rent and deposit rows and sets "1".
        if (type == 0) {
            ll_free.setVisibility(View.GONE);
            ll_lease_way.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            leaseStyle = "2";
        } else {
            ll_free.setVisibility(View.VISIBLE);
            ll_lease_way.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            leaseStyle = "1";
        }

        iReleaseParkingPresenter = new ReleaseParkingPresenter(this, this);
        // Loads the house data for this id; the results arrive later through initData and
        // updateUrl.
        iReleaseParkingPresenter.createData(houseId);

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
        // Re-enables the submit button that onClick disables before submit runs, so every failed
        // validation leaves the user able to retry.
        bt_submit.setEnabled(true);
    }

    @Override
    public void onRequestStart(boolean isPost) {
        if (isPost) {
            // The progress dialog appears only for post requests, but onRequestEnd cancels it
            // after every request.
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isPost);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initData(ReleaseSellBean bean) {
        this.bean = bean;
        if (bean != null) {
            // Gross area is parsed with Double.valueOf, so a non-numeric value throws
            // NumberFormatException. formate2 then formats the parsed number for the field.
            edt_area.setText(ArithUtil.formate2(Double.valueOf(bean.getHouseObj().getGrossArea())));
            tv_number.setText(bean.getHouseObj().getName());
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.bt_submit://提交
                // Disabled to block repeated taps. Validation failures turn it back on through
                // showMessage.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.ll_parking_type://车位类型
                // The type picker opens only when house data has loaded and holds at least one
                // parking type. Otherwise a no-data message is shown.
                if (bean != null && bean.getHouseTypeParkList().size() > 0) {
                    fillParkingTypeList(bean.getHouseTypeParkList());
                    return;
                } else {
                    showMessage("暂无数据");
                }

                break;
            case R.id.tv_zc://协议
                // Opens the agreement page with the title and content from urlBean and type "1".
                // The click is ignored until updateUrl has run.
                if (urlBean != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("title", urlBean.title);
                    bundle.putString("type", "1");
                    bundle.putString("content", urlBean.content);
                    getToActivity(WebViewActivity.class, bundle);
                }

                break;
            case R.id.add_iv://添加图片
                addPictures();
                break;
        }
    }

    /**
     * 校验输入并提交后台
     */
    private void submit() {
        String title = edt_title.getText().toString();
        String phone = edt_phone.getText().toString();
        String free = edt_free.getText().toString();
        String area = edt_area.getText().toString();
        String total_price = edt_total_price.getText().toString();
        String address = tv_address.getText().toString();
        String lease_way_string = lease_way.getText().toString();
        String remark = edt_explain.getText().toString();

        // Checks run in a fixed order and stop at the first failure, each with its own message.
        // The order is title, phone, parking type and address. Next come rent and deposit method
        // for type 1, or total price for any other type. Area and the agreement checkbox are
        // checked last.
        if (StringUtil.isEmpty(title)) {
            showMessage("标题不能为空");
            return;
        }

        if (StringUtil.isEmpty(phone)) {
            showMessage("电话不能为空");
            return;
        }

        if (StringUtil.isEmpty(parking_type_id)) {
            showMessage("车位类型不能为空");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            showMessage("具体地址不能为空");
            return;
        }

        if (type == 1) {
            if (StringUtil.isEmpty(free)) {
                showMessage("租金不能为空");
                return;
            }

            if (StringUtil.isEmpty(lease_way_string)) {
                showMessage("押金方式不能为空");
                return;
            }
        } else {

            if (StringUtil.isEmpty(total_price)) {
                showMessage("总价不能为空");
                return;
            }
        }

        if (StringUtil.isEmpty(area)) {
            showMessage("面积不能为空");
            return;
        }

        if (!remember.isChecked()) {
            showMessage("请同意线上管理协议");
            return;
        }

        // A fresh empty list is passed together with the selected photo paths, and the returned
        // files go to saveLease.
        List<File> oldImageList = new ArrayList<>();

        List<File> convertFileList = ImgCompass.comparssImg(oldImageList, selectedPhotos);

        // Fields that do not apply to the mode are sent as empty strings: rent and deposit method
        // for a sale, total price for a rental.
        if (type == 0) {//0-出售 1-出租
            iReleaseParkingPresenter.saveLease(houseId, title, phone, parking_type_id, area, leaseStyle, address, "",
                    total_price, remark, convertFileList, "");
        } else {
            iReleaseParkingPresenter.saveLease(houseId, title, phone, parking_type_id, area, leaseStyle, address, free,
                    "", remark, convertFileList, lease_way_string);
        }

    }

    /**
     * Opens the picker for up to nine photos in a three-column grid. The add button is swapped for
     * the photo grid at once, before any result comes back.
     */
    public void addPictures() {
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setGridColumnCount(3)
                .start(this);
        recyclerView.setVisibility(View.VISIBLE);
        add_iv.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results from the picker or the preview are handled. A null intent or a
        // missing extra leaves the selection empty, and the grid is redrawn in every handled case.
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // Cleared and refilled so the list object held by the adapter stays the same.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * @Description: 填充类型列表
     */
    private void fillParkingTypeList(List<ReleaseSellBean.HouseTypeParkList> mInfoList) {

        // Replaces the previous options each time, so reopening the picker never duplicates
        // entries.
        options1Items.clear();
        options1Items.addAll(mInfoList);
        initOptionPicker(1);
    }

    private OptionsPickerView pvOptions;

    /**
     * 条件选择器
     */
    private void initOptionPicker(final int type) {

        hintKeyboard();

        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // This type parameter hides the activity's sale or rent field. Only mode 1 is
                // handled: it shows the chosen name and stores its id, which submit requires.
                if (type == 1) {
                    String tx = options1Items.get(options1).getPickerViewText();
                    tv_parking_type.setText(tx);
                    parking_type_id = options1Items.get(options1).getId();
                }
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();


        // Options are attached only in mode 1, matching the only mode the callback handles.
        if (type == 1) pvOptions.setPicker(options1Items);


        pvOptions.show();
    }


}
