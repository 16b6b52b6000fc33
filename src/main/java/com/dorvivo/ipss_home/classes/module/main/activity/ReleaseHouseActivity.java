/*
 * Collects the details of a house listing and sends them to a presenter for saving. The `type`
 * extra picks the form: 0 shows total price and per-area price, and any other value shows rent and
 * deposit. Pickers fill the decoration, orientation and house-type ids from the `ReleaseSellBean`
 * that the presenter delivers through `initData`. House layout and floor are chosen through
 * presenter dialogs, whose choices arrive in `initHouseType` and `initFloor`. Photos are chosen
 * behind a runtime-permission check and kept in one shared list that the grid adapter displays.
 * `submit` checks each field in turn, compresses the photos and passes everything to `saveLease`.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseHousePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseHousePresenter;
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
@Layout(R.layout.activity_release_house)
public class ReleaseHouseActivity extends BaseActivity implements IReleaseHouseView {
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.id_title)
    private TextView id_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.add_iv)
    private ImageView add_iv;
    @Click
    @Id(R.id.ll_price)
    private LinearLayout ll_price;
    @Click
    @Id(R.id.ll_renovation)
    private LinearLayout ll_renovation;
    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;
    @Click
    @Id(R.id.ll_floor)
    private LinearLayout ll_floor;
    @Click
    @Id(R.id.ll_orientation)
    private LinearLayout ll_orientation;
    @Click
    @Id(R.id.ll_house_type)
    private LinearLayout ll_house_type;
    @Click
    @Id(R.id.is_key)
    private ImageView is_key;
    @Click
    @Id(R.id.ll_area)
    private LinearLayout ll_area;
    @Click
    @Id(R.id.tv_zc)
    private TextView tv_zc;
    @Id(R.id.tv_floor)
    private TextView tv_floor;
    @Id(R.id.tv_price)
    private TextView tv_price;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Id(R.id.tv_house_type)
    private TextView tv_house_type;
    @Id(R.id.tv_renovation)
    private TextView tv_renovation;
    @Id(R.id.tv_orientation)
    private TextView tv_orientation;
    @Id(R.id.edt_total_price)
    private EditText edt_total_price;
    @Id(R.id.edt_explain)
    private EditText edt_explain;
    @Id(R.id.edt_tittle)
    private EditText edt_tittle;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_area)
    private EditText edt_area;
    @Id(R.id.edt_address)
    private EditText edt_address;
    @Id(R.id.edt_rent)
    private EditText edt_rent;
    @Id(R.id.recycler_view)
    RecyclerView recyclerView;
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    private PhotoAdapter photoAdapter;
    /**
     * The adapter created in `onCreate` is given this same list object. `onActivityResult`
     * therefore refills it in place and never reassigns it, so the grid keeps showing the current
     * selection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    @Id(R.id.ll_deposit_method)
    private LinearLayout ll_deposit_method;
    @Id(R.id.ll_configure)
    private LinearLayout ll_configure;
    /**
     * Created in `initPresenterComple`, so every click handler that calls it depends on that setup
     * having run first.
     */
    IReleaseHousePresenter iReleaseHousePresenter;
    /**
     * Rebuilt by every `initOptionPicker` call, so only the most recently opened picker is held
     * here.
     */
    OptionsPickerView pvOptions;
    /**
     * These three lists back the decoration, orientation and house-type pickers, as kinds 1, 2 and
     * 3. Each is cleared and refilled just before its picker is built.
     */
    private ArrayList<ReleaseSellBean.DecorationStandardList> options1Items = new ArrayList<>();
    private ArrayList<ReleaseSellBean.OrientList> options2Items = new ArrayList<ReleaseSellBean.OrientList>();
    private ArrayList<ReleaseSellBean.HouseTypeHomeList> options3Items = new ArrayList<ReleaseSellBean.HouseTypeHomeList>();
    /**
     * These ids are filled by the pickers, by `initData` and by the presenter callbacks. `submit`
     * refuses to send while any required one is still empty.
     */
    private String orientationId;
    private String renovationId;
    private String typeId;
    private String leaseStyle;
    private String house_type_id;
    private String floor;
    private String floors;
    private String totalFloor;
    /**
     * 0 is the total-price form and any other value is the rent form. It comes from the
     * "id"/"type" extras, and `Bundle.getInt` yields 0 when the key is absent.
     */
    private int type = 0;
    /**
     * `Bundle.getString` returns null when "id" is missing from a non-null bundle, so this can
     * become null rather than stay "".
     */
    private String houseId = "";
    private ReleaseSellBean bean;
    private UrlBean urlBean;
    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;
    @Click
    @Id(R.id.ll_rent)
    private LinearLayout ll_rent;
    @Id(R.id.edt_deposit_method)
    private EditText edt_deposit_method;
    @Id(R.id.remember)
    CheckBox remember;
    @Id(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Holds either "0" or "1". It is flipped by the `is_key` icon and sent as the last argument of
     * `saveLease`.
     */
    private String isKey = "0";

    /**
     * `recyclerView` must already be bound once `super.onCreate` returns, because it is used right
     * away here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        // A tap on a grid cell runs the same permission flow as `addPictures`. It then either
        // opens the picker or previews the tapped photo.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // `PIC` names the permission set. The "PIC" preference entry records whether the
                // explanation dialog was ever shown. If it was, a missing permission only produces
                // the long toast asking the user to enable it by hand.
                if (!hasPersimmions(PIC)) {
                    if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                        final Snackbar snackbar = SnackBarUtil.create(ReleaseHouseActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                        snackbar.show();
                        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
                        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                        HiPermission.create(ReleaseHouseActivity.this)
                                .title("亲爱的用户")
                                .permissions(permissonItems)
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
                                        // When `isNeedApply` is true, the storage-manage flow runs
                                        // instead of any photo screen.
                                        if (isNeedApply()) {
                                            applyStorageManage();
                                        } else {
                                            // An item view type of 1 opens the picker, preloaded
                                            // with the current selection and capped at 9 photos.
                                            // Any other cell opens a preview that starts at the
                                            // tapped position.
                                            if (photoAdapter.getItemViewType(position) == 1) {
                                                PhotoPicker.builder()
                                                        .setPhotoCount(9)
                                                        .setShowCamera(true)
                                                        .setPreviewEnabled(false)
                                                        .setSelected(selectedPhotos)
                                                        .start(ReleaseHouseActivity.this);
                                            } else {
                                                PhotoPreview.builder()
                                                        .setPhotos(selectedPhotos)
                                                        .setCurrentItem(position)
                                                        .start(ReleaseHouseActivity.this);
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
                        // The flag is written right after the dialog is launched, not in a
                        // callback. Even if the user closes the dialog, later taps without the
                        // permissions therefore reach the toast branch.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
                    } else {
                        Toast.makeText(ReleaseHouseActivity.this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNeedApply()) {
                        applyStorageManage();
                    } else {
                        if (photoAdapter.getItemViewType(position) == 1) {
                            PhotoPicker.builder()
                                    .setPhotoCount(9)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedPhotos)
                                    .start(ReleaseHouseActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(ReleaseHouseActivity.this);
                        }
                    }
                }

            }
        }));
    }

    @Override
    public void updateUrl(UrlBean urlBean) {
        this.urlBean = urlBean;
    }

    @Override
    public void initView() {
        // The agreement box starts unchecked, which keeps `ll_content` in its initial state until
        // the user ticks it.
        remember.setChecked(false);
        id_title.setText("发布");
        // Prefills the phone from the stored user details when they and their phone part exist.
        // Otherwise the field is left empty.
        ValidatePersonInfo bean = getUserInfoDetail();
        if (bean != null && bean.getPhoneJson() != null) {
            String phone = bean.getPhoneJson().getPhone();
            edt_phone.setText(phone);
        }
        // Ticking the agreement box shows `ll_content` and unticking it removes it from the
        // layout. `submit` also requires the box to be ticked.
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_content.setVisibility(View.VISIBLE);
                } else {
                    ll_content.setVisibility(View.GONE);
                }

            }
        });

        // Recomputes the per-area price as `div(totalPrice, area)` whenever the area changes. For
        // example, area 80 with total 120 gives `div(120, 80)`, shown through `formate2`.
        edt_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied area clears the price. An empty total leaves the previous price text
                // as it was.
                if (s.length() > 0) {
                    String totalPrice = edt_total_price.getText().toString();
                    if (StringUtil.isEmpty(totalPrice)) {
                        return;
                    }
                    // Text such as "." makes `Double.valueOf` throw. That failure, and any
                    // arithmetic failure, blanks the price instead of crashing.
                    try {
                        double price = ArithUtil.div(Double.valueOf(totalPrice), Double.valueOf(s.toString()));
                        tv_price.setText(ArithUtil.formate2(price));
                    } catch (NumberFormatException | ArithmeticException e) {
                        tv_price.setText("");
                    }
                } else {
                    tv_price.setText("");
                }
            }
        });

        // This is the mirror of the area watcher, so the per-area price stays current whichever of
        // the two fields is edited last.
        edt_total_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String area = edt_area.getText().toString();
                    if (StringUtil.isEmpty(area)) {
                        return;
                    }
                    try {
                        double price = ArithUtil.div(Double.valueOf(s.toString()), Double.valueOf(area));
                        tv_price.setText(ArithUtil.formate2(price));
                    } catch (NumberFormatException | ArithmeticException e) {
                        tv_price.setText("");
                    }
                } else {
                    tv_price.setText("");
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("id");
            type = bundle.getInt("type");
        }
        if (type == 0) {
            ll_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.VISIBLE);
            ll_rent.setVisibility(View.GONE);
            ll_deposit_method.setVisibility(View.GONE);
            leaseStyle = "2";
        } else {
            ll_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
            ll_rent.setVisibility(View.VISIBLE);
            ll_deposit_method.setVisibility(View.VISIBLE);
            leaseStyle = "1";
        }
        // The presenter receives `ll_configure`, and `createData` is called after `houseId` is
        // read so that it loads the right house.
        iReleaseHousePresenter = new ReleaseHousePresenter(this, this, ll_configure);
        iReleaseHousePresenter.createData(houseId);
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.show(this, s);
        bt_submit.setEnabled(true);
    }

    @Override
    public void onRequestStart(boolean b) {
        if (b) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", b);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(ReleaseHouseActivity.this);
    }

    @Override
    public void initData(ReleaseSellBean bean) {
        this.bean = bean;
        if (bean != null) {
            // The gross area is parsed with `Double.valueOf` and reformatted through `formate2`
            // before being shown.
            edt_area.setText(ArithUtil.formate2(Double.valueOf(bean.getHouseObj().getGrossArea())));

            tv_orientation.setText(bean.getHouseObj().getOrient().getName());
            orientationId = bean.getHouseObj().getOrient().getId();

            tv_renovation.setText(bean.getHouseObj().getDecorationStandard().getName());
            renovationId = bean.getHouseObj().getDecorationStandard().getId();
            edt_address.setText(bean.getHouseObj().getCommunity().getAddress());
            // Missing counts default to "0". Counts 3, 2 and 1 give the id "3,2,1" and the label
            // "3室2厅1卫"; 3 rooms and 1 toilet with no sitting count give "3,0,1".
            String roomNum = bean.getHouseObj().getRoomNum() != null ? bean.getHouseObj().getRoomNum() : "0";
            String sittingNum = bean.getHouseObj().getSittingNum() != null ? bean.getHouseObj().getSittingNum() : "0";
            String toiletNum = bean.getHouseObj().getToiletNum() != null ? bean.getHouseObj().getToiletNum() : "0";
            house_type_id = roomNum + "," + sittingNum + "," + toiletNum;
            tv_house_type.setText(roomNum + "室" + sittingNum + "厅" + toiletNum + "卫");
        }
    }

    @Override
    public void initHouseType(String name, String id) {
        tv_house_type.setText(name);
        house_type_id = id;
    }

    @Override
    public void initFloor(String name, String floor, String totalFloor) {
        this.floor = floor;
        this.totalFloor = totalFloor;
        tv_floor.setText(name);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                addPictures();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // Disabling first blocks double taps that would send the listing twice.
                // `showMessage` turns the button back on.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.ll_renovation://装修
                // The picker opens only after `initData` has stored a bean whose list is
                // non-empty. Otherwise it reports that there is no data.
                if (bean != null && bean.getDecorationStandardList().size() > 0) {
                    fillDecorationStandardList(bean.getDecorationStandardList());
                } else {
                    showMessage("暂无数据");
                }
                break;

            case R.id.ll_orientation://朝向
                if (bean != null && bean.getOrientList().size() > 0) {
                    fillOrientList(bean.getOrientList());
                } else {
                    showMessage("暂无数据");
                }
                break;

            case R.id.ll_house_type://户型
                // The house-type and floor choices are delegated to the presenter's dialogs rather
                // than built here.
                iReleaseHousePresenter.showHouseTypeDialog();
                break;
            case R.id.ll_floor://楼层
                iReleaseHousePresenter.showFloorDialog();
                break;
            case R.id.ll_type:
                if (bean != null && bean.getHouseTypeHomeList().size() > 0) {
                    fillHouseTypeHomeList(bean.getHouseTypeHomeList());
                } else {
                    showMessage("暂无数据");
                }
                break;
            case R.id.is_key:
                isKey();
                break;
            case R.id.tv_zc:
                // Before `updateUrl` has stored a bean, tapping this text does nothing.
                if (urlBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", urlBean.title);
                    bundle.putString("type", "1");
                    bundle.putString("content", urlBean.content);
                    getToActivity(WebViewActivity.class, bundle);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Flips between "0" and "1" and swaps the icon to match. Two taps return to "0" with the "off"
     * drawable.
     */
    private void isKey() {
        if ("0".equals(isKey)) {
            isKey = "1";
            is_key.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            isKey = "0";
            is_key.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one, reporting it through
     * `showMessage`. The order is title, phone, type, decoration, layout, area, orientation, floor
     * and address. Next come rent and deposit for the rent form, or total price otherwise, and
     * last the agreement box. Only the total price is trimmed, so a blank-only title or phone
     * passes whenever `StringUtil.isEmpty` accepts it.
     */
    private void submit() {
        String tittle = edt_tittle.getText().toString();
        String phone = edt_phone.getText().toString();
        String rent = edt_rent.getText().toString();
        String area = edt_area.getText().toString();
        String totalPrice = edt_total_price.getText().toString().trim();
        String address = edt_address.getText().toString();
        String depositMethod = edt_deposit_method.getText().toString();
        String explain = edt_explain.getText().toString();
        if (StringUtil.isEmpty(tittle)) {
            showMessage("标题不能为空");
            return;
        }

        if (StringUtil.isEmpty(phone)) {
            showMessage("电话不能为空");
            return;
        }

        if (StringUtil.isEmpty(typeId)) {
            showMessage("房屋类型不能为空");
            return;
        }

        if (StringUtil.isEmpty(renovationId)) {
            showMessage("装修不能为空");
            return;
        }

        if (StringUtil.isEmpty(house_type_id)) {
            showMessage("户型不能为空");
            return;
        }

        if (StringUtil.isEmpty(area)) {
            showMessage("面积不能为空");
            return;
        }

        if (StringUtil.isEmpty(orientationId)) {
            showMessage("朝向不能为空");
            return;
        }

        if (StringUtil.isEmpty(floor)) {
            showMessage("楼层不能为空");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            showMessage("具体地址不能为空");
            return;
        }

        if (type == 1) {
            if (StringUtil.isEmpty(rent)) {
                showMessage("租金不能为空");
                return;
            }
            if (StringUtil.isEmpty(depositMethod)) {
                showMessage("押金方式不能为空");
                return;
            }
        } else {
            if (StringUtil.isEmpty(totalPrice)) {
                showMessage("总价不能为空");
                return;
            }
        }
        if(!remember.isChecked()){
            showMessage("请同意线上管理协议");
            return;
        }
        // Compresses every selected path into a file list before sending. With no photos selected,
        // an empty source list is passed.
        List<File> imgFiles = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos);
        // Both calls share the same argument order. The total-price form sends "" for rent and
        // deposit, and the rent form sends "" for the total price.
        if (type == 0) {
            iReleaseHousePresenter.saveLease(houseId, tittle, phone, typeId, area, leaseStyle, address, renovationId, house_type_id, floor, totalFloor, orientationId, "", totalPrice, explain, imgFiles, "", isKey);
        } else {
            iReleaseHousePresenter.saveLease(houseId, tittle, phone, typeId, area, leaseStyle, address, renovationId, house_type_id, floor, totalFloor, orientationId, rent, "", explain, imgFiles, depositMethod, isKey);
        }
    }

    /**
     * Runs the same permission flow as a grid tap, but opens the picker with no preselected photos
     * and a 3-column grid.
     */
    public void addPictures() {
        if (!hasPersimmions(PIC)) {
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC").isEmpty()) {
                final Snackbar snackbar = SnackBarUtil.create(ReleaseHouseActivity.this, contentLayout, "摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                snackbar.show();
                List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
                permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));
                HiPermission.create(this)
                        .title("亲爱的用户")
                        .permissions(permissonItems)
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
                                if (isNeedApply()) {
                                    applyStorageManage();
                                } else {
                                    PhotoPicker.builder()
                                            .setPhotoCount(9)
                                            .setGridColumnCount(3)
                                            .start(ReleaseHouseActivity.this);
                                    // The grid is shown and the add button hidden as soon as the
                                    // picker is launched, before any result arrives. A cancelled
                                    // pick therefore leaves an empty grid in its place.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    add_iv.setVisibility(View.GONE);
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
                // As in the grid-tap flow, the flag is set when the dialog is launched, so later
                // calls without permission show only the toast.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
            } else {
                Toast.makeText(this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
            }
        } else {
            if (isNeedApply()) {
                applyStorageManage();
            } else {
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setGridColumnCount(3)
                        .start(ReleaseHouseActivity.this);
                recyclerView.setVisibility(View.VISIBLE);
                add_iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each fill method copies the bean's list into the matching option list, then builds the
     * picker of the matching kind (3 = house type, 1 = decoration, 2 = orientation).
     */
    private void fillHouseTypeHomeList(List<ReleaseSellBean.HouseTypeHomeList> list) {
        options3Items.clear();
        options3Items.addAll(list);
        initOptionPicker(3);
    }

    private void fillDecorationStandardList(List<ReleaseSellBean.DecorationStandardList> list) {
        options1Items.clear();
        options1Items.addAll(list);
        initOptionPicker(1);
    }

    private void fillOrientList(List<ReleaseSellBean.OrientList> list) {
        options2Items.clear();
        options2Items.addAll(list);
        initOptionPicker(2);
    }

    /**
     * Builds a new one-level picker each call. `type` selects which option list is displayed and
     * which id and label the selection writes. The `type` parameter shadows the form's `type`
     * field inside this method.
     */
    private void initOptionPicker(final int type) {
        hintKeyboard();
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Only `options1` is used, because each picker has a single column. It indexes the
                // same list that was given to `setPicker`, which is not refilled while the picker
                // is open.
                if (type == 1) {
                    //返回的分别是三个级别的选中位置
                    String name = options1Items.get(options1).getPickerViewText();
                    tv_renovation.setText(name);
                    renovationId = options1Items.get(options1).getId();
                } else if (type == 2) {
                    //返回的分别是三个级别的选中位置
                    String name = options2Items.get(options1).getPickerViewText();
                    tv_orientation.setText(name);
                    orientationId = options2Items.get(options1).getId();
                } else if (type == 3) {
                    //返回的分别是三个级别的选中位置
                    String name = options3Items.get(options1).getPickerViewText();
                    // Kind 3 fills `typeId` and `tv_type`, which `submit` requires as the house
                    // type. Kinds 1 and 2 fill `renovationId` and `orientationId`.
                    tv_type.setText(name);
                    typeId = options3Items.get(options1).getId();
                }


            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        // A `type` outside 1 to 3 would show the picker with no items set. All three callers pass
        // 1, 2 or 3.
        if (type == 1) {
            pvOptions.setPicker(options1Items);
        } else if (type == 2) {
            pvOptions.setPicker(options2Items);
        } else if (type == 3) {
            pvOptions.setPicker(options3Items);
        }

        pvOptions.show();
    }

}
