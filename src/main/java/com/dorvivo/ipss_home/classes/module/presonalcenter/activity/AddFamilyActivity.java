/*
 * Shows a form for adding a member to a house, whose id comes from the "houseId" intent extra, and
 * submits it through AddFamilyPresenter. initView creates the presenter, asks it for the house's
 * certificate types and sets the default chips. Taps go through onClick, which either highlights
 * chips and records the choice in string fields (gender, ownerShip, familyTypeId, certificateType)
 * or opens pickers. The three photo slots share one selection list and a type field, which
 * onActivityResult reads to choose the image view and the upload kind for updateFile. Saving
 * checks the name and both dates, then passes everything to the presenter, whose showSuccess
 * closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IAddFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.AddFamilyPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IAddFamilyPresenter;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_add_family)
public class AddFamilyActivity extends BaseActivity implements IAddFamilyView {

    /**
     * Tapping this layout opens the photo picker for the third slot (type "3"), and the result is
     * shown in the circle image iv_photo3.
     */
    @Id(R.id.layout)
    @Click
    private RelativeLayout layout;
    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    /**
     * Tapping this view runs validation and submits the form in the saveTxt branch of onClick.
     */
    @Id(R.id.saveTxt)
    @Click
    private TextView saveTxt;
    @Id(R.id.sex1Img)
    private ImageView sex1Img;
    @Id(R.id.sex1Layout)
    @Click
    private LinearLayout sex1Layout;
    @Id(R.id.sex2Img)
    private ImageView sex2Img;
    @Id(R.id.sex2Layout)
    @Click
    private LinearLayout sex2Layout;

    /**
     * Name, certificate number and phone are read only when saving; of the three, only the name is
     * required.
     */
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_certificateNo)
    private EditText edt_certificateNo;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    /**
     * txt12 and txt3 to txt7 are the six ownership chips, and the text of the one tapped last
     * becomes ownerShip; txt13 to txt15 are the duration chips that fill the two date views.
     */
    @Id(R.id.txt12)
    @Click
    private TextView txt12;
    @Id(R.id.txt13)
    @Click
    private TextView txt13;
    @Id(R.id.txt14)
    @Click
    private TextView txt14;
    @Id(R.id.txt15)
    @Click
    private TextView txt15;

    @Id(R.id.iv_photo1)
    @Click
    private ImageView iv_photo1;
    @Id(R.id.iv_photo2)
    @Click
    private ImageView iv_photo2;
    @Id(R.id.circle_img)
    private CircleImageView iv_photo3;
    @Id(R.id.startTimeTxt)
    @Click
    private TextView startTimeTxt;
    @Id(R.id.endTimeTxt)
    @Click
    private TextView endTimeTxt;

    /**
     * Created in initData before any request is made; every click path that talks to the server
     * goes through it.
     */
    public IAddFamilyPresenter mIAddFamilyPresenter;
    @Id(R.id.documentTypeByHouseTxt)
    @Click
    private TextView documentTypeByHouseTxt;

    /**
     * Both pickers are built again on every tap: pvOptions3 for the certificate type and
     * pvOptions4 for the member type.
     */
    OptionsPickerView pvOptions3;
    OptionsPickerView pvOptions4;


    @Id(R.id.txt3)
    @Click
    private TextView txt3;
    @Id(R.id.txt4)
    @Click
    private TextView txt4;
    @Id(R.id.txt5)
    @Click
    private TextView txt5;
    @Id(R.id.txt6)
    @Click
    private TextView txt6;
    @Id(R.id.txt7)
    @Click
    private TextView txt7;

    @Id(R.id.certificateNoTitleTxt)
    private TextView certificateNoTitleTxt;
    @Id(R.id.certificateNoTitleImg)
    private TextView certificateNoTitleImg;

    /**
     * "1" matches the first sex option, highlighted by default; choosing the second option sets
     * "0".
     */
    String gender = "1";
    /**
     * Set by setTxtAllStatusSecelcted; since initData preselects txt5, this starts as txt5's text
     * rather than staying empty.
     */
    String ownerShip = "";
    String startTime = "";
    String endTime = "";

    /**
     * Empty until showDocumentTypeByHouse sets it to the first item's id; after that the
     * certificate picker can replace it.
     */
    String certificateType = "";
    /**
     * getStringExtra returns null when the extra is missing, and that null would then be passed
     * unchanged to save.
     */
    String houseId = "";

    /**
     * Member type codes: "3" for family, "2" for tenant, "4" for staff. Only "3" shows owLayout
     * and keeps ownerShip on save.
     */
    String familyTypeId = "3";
    @Id(R.id.familyTypeTxt)
    @Click
    private TextView familyTypeTxt;
    /**
     * All three photo slots share this list, and it is cleared on every picker result, so it holds
     * only the latest selection.
     */
    private ArrayList<String> selectedPhotos1 = new ArrayList<>();
    /**
     * Records which slot ("1", "2" or "3") opened the picker; onActivityResult uses it to pick the
     * target view and passes it to updateFile.
     */
    String type = "1";
    @Id(R.id.txtJr)
    @Click
    private TextView txtJr;
    @Id(R.id.txtZh)
    @Click
    private TextView txtZh;
    @Id(R.id.txtYg)
    @Click
    private TextView txtYg;
    @Id(R.id.owLayout)
    private LinearLayout owLayout;
    /**
     * options4Items holds the three fixed member types; options3Items is replaced by the list the
     * presenter returns.
     */
    List<DocumentTypeByHouse> options4Items = new ArrayList<>();
    List<DocumentTypeByHouse> options3Items = new ArrayList<>();


    @Override
    public void initView() {

        houseId = getIntent().getStringExtra("houseId");
        tvw_title.setText("添加家人");
        // initData creates the presenter, which the certificate type request needs;
        // initFamilyTypeList does not depend on it.
        initData();
        initFamilyTypeList();


    }

    /**
     * Fills the member type picker in the order family ("3"), tenant ("2"), staff ("4"), so picker
     * index 0 maps to id "3". It then applies that first entry as the default, which matches
     * familyTypeId's initial value and shows the ownership section.
     */
    private void initFamilyTypeList() {
        DocumentTypeByHouse bean = new DocumentTypeByHouse();
        bean.setId("3");
        bean.setName("家人");

        DocumentTypeByHouse bean2 = new DocumentTypeByHouse();
        bean2.setId("2");
        bean2.setName("租户");
        DocumentTypeByHouse bean3 = new DocumentTypeByHouse();
        bean3.setId("4");
        bean3.setName("员工");
        options4Items.add(bean);
        options4Items.add(bean2);
        options4Items.add(bean3);
        familyTypeId = bean.getId();
        familyTypeTxt.setText(bean.getName());
        owLayout.setVisibility(View.VISIBLE);
    }

    private void initFragementView() {

    }

    /**
     * Creates the presenter, then asks for certificate types; the result comes back later through
     * showDocumentTypeByHouse. Resetting all ownership chips before selecting txt5 leaves exactly
     * one highlighted and sets ownerShip and the certificate marker. The duration chips are reset
     * with none selected, so the date views stay empty until the user picks.
     */
    private void initData() {
        mIAddFamilyPresenter = new AddFamilyPresenter(this, this);
        mIAddFamilyPresenter.getDocumentTypeByHouse();
        //产权表
        setTxtAllStatus();
        setTxtAllStatusSecelcted(txt5);
        setTxtTimeAllStatus();

    }


    @Override
    public void showMessage(String message) {
        // Presenter error and info messages are shown as a toast.
        ToastUtil.show(this, message);
    }

    @Override
    public void showFamilyList(List<MyFamily> infoList) {

    }

    /**
     * A progress dialog covers the screen for the duration of each presenter request; onRequestEnd
     * closes it.
     */
    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            // Checks run in this order: name, then start date, then end date; each failure shows
            // one toast and stops. Phone and certificate number are not checked here.
            case R.id.saveTxt: {
                String name = edt_name.getText().toString();
                String phone = edt_phone.getText().toString();
                String certificateNo = edt_certificateNo.getText().toString();
                // These locals read the date text views, which both the duration chips and the
                // date picker write to, so a date picked by hand is what gets sent.
                String startTime=startTimeTxt.getText().toString();
                String endTime=endTimeTxt.getText().toString();
                if (name == null || name.equals("")) {
                    // The name field's hint text is used as the toast message.
                    Toast.makeText(AddFamilyActivity.this, edt_name.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (startTime == null || startTime.equals("")) {
                    Toast.makeText(AddFamilyActivity.this, "请选择有效开始日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endTime == null || endTime.equals("")) {
                    Toast.makeText(AddFamilyActivity.this, "请选择有效截止日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Types other than "3" hide the ownership section, so ownerShip is blanked here.
                // Type "3" sends the text of the last ownership chip tapped.
                if(!"3".equals(familyTypeId)){
                    ownerShip="";
                }

                // Arguments follow the presenter's parameter order; the empty string sits in the
                // slot between gender and familyTypeId.
                mIAddFamilyPresenter.save(houseId, name
                        , phone, certificateType, certificateNo, gender, "", familyTypeId, ownerShip,startTime,endTime);
                break;
            }
            // The two sex options swap the selected and unselected icons, so only one ever shows
            // as selected.
            case R.id.sex1Layout:
                sex1Img.setImageDrawable(getResources().getDrawable(R.mipmap.selected_icon));
                sex2Img.setImageDrawable(getResources().getDrawable(R.mipmap.select_icon));
                gender = "1";
                break;
            case R.id.sex2Layout:
                sex1Img.setImageDrawable(getResources().getDrawable(R.mipmap.select_icon));
                sex2Img.setImageDrawable(getResources().getDrawable(R.mipmap.selected_icon));
                gender = "0";
                break;
            // Each ownership chip first resets all six, then highlights the tapped one, which also
            // sets ownerShip and the certificate marker colour.
            case R.id.txt12:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt12);
                break;
            case R.id.txt3:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt3);
                break;
            case R.id.txt4:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt4);
                break;
            case R.id.txt5:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt5);
                break;
            case R.id.txt6:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt6);
                break;
            case R.id.txt7:
                setTxtAllStatus();
                setTxtAllStatusSecelcted(txt7);
                break;
            // Starts today in yyyy-MM-dd format, and sets the end to the fixed date 2099-12-31.
            case R.id.txt13:
                setTxtTimeAllStatus();
                setTxtAllStatusSecelctedtime(txt13);
                // "yyyy" in a SimpleDateFormat-style pattern is the calendar year, unlike the
                // week-based "YYYY", which can differ in the last days of December.
                startTime= DateUtils.getDateFormat("yyyy-MM-dd");
                endTime="2099-12-31";
                endTimeTxt.setText("2099-12-31");
                startTimeTxt.setText(startTime);

                break;
            case R.id.txt14:
                setTxtTimeAllStatus();
                setTxtAllStatusSecelctedtime(txt14);
                startTime= DateUtils.getDateFormat("yyyy-MM-dd");
                // The end date comes from DateUtils.getMon(6); txt15 does the same with 12.
                endTime=DateUtils.getMon(6);
                endTimeTxt.setText(endTime);
                startTimeTxt.setText(startTime);

                break;
            case R.id.txt15:
                setTxtTimeAllStatus();
                setTxtAllStatusSecelctedtime(txt15);
                startTime= DateUtils.getDateFormat("yyyy-MM-dd");
                endTime=DateUtils.getMon(12);
                endTimeTxt.setText(endTime);
                startTimeTxt.setText(startTime);

                break;
            // The first two photo slots set type "1" and "2" before opening the picker.
            case R.id.iv_photo1:
                ivw_add_img_onClick();

                break;
            case R.id.iv_photo2:
                ivw_add_img_onClick2();
                break;
            case R.id.layout:
                ivw_add_img_onClick3();
                break;
            // The picker writes its result directly into the text view; save reads it from there.
            case R.id.startTimeTxt:
                TimeSelectUtils.newInstance().showCustomTimePicker(this, startTimeTxt);
                break;
            case R.id.endTimeTxt:
                TimeSelectUtils.newInstance().showCustomTimePicker(this, endTimeTxt);
                break;
            // The certificate type picker lists whatever the presenter returned; it stays empty
            // until that reply arrives.
            case R.id.documentTypeByHouseTxt:
                initOptionPicker();
                break;
            case R.id.familyTypeTxt:
                initOptionPicker4();
                break;
            // These three chips set familyTypeId and owLayout the same way the member type picker
            // does, but they leave familyTypeTxt's text unchanged.
            case R.id.txtJr:
                familyTypeId = "3";
                setTxtAllStatusSecelctedtime(txtJr);
                setTxtAllStatusSecelctNull(txtZh);
                setTxtAllStatusSecelctNull(txtYg);
                owLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.txtZh:
                familyTypeId = "2";
                owLayout.setVisibility(View.GONE);
                setTxtAllStatusSecelctedtime(txtZh);
                setTxtAllStatusSecelctNull(txtJr);
                setTxtAllStatusSecelctNull(txtYg);

                break;
            case R.id.txtYg:
                familyTypeId = "4";
                setTxtAllStatusSecelctedtime(txtYg);
                setTxtAllStatusSecelctNull(txtJr);
                setTxtAllStatusSecelctNull(txtZh);
                owLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets only the look of the three duration chips; the date views keep their text until
     * another chip or the picker changes it.
     */
    private void setTxtTimeAllStatus() {
        txt13.setTextColor(getResources().getColor(R.color.common_text_color));
        txt13.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt14.setTextColor(getResources().getColor(R.color.common_text_color));
        txt14.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt15.setTextColor(getResources().getColor(R.color.common_text_color));
        txt15.setBackground(getResources().getDrawable(R.drawable.bg_select));
    }

    /**
     * Resets all six ownership chips. Like setTxtAllStatusSecelctNull, it leaves ownerShip
     * unchanged.
     */
    private void setTxtAllStatus() {
        txt3.setTextColor(getResources().getColor(R.color.common_text_color));
        txt3.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt4.setTextColor(getResources().getColor(R.color.common_text_color));
        txt4.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt5.setTextColor(getResources().getColor(R.color.common_text_color));
        txt5.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt6.setTextColor(getResources().getColor(R.color.common_text_color));
        txt6.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt7.setTextColor(getResources().getColor(R.color.common_text_color));
        txt7.setBackground(getResources().getDrawable(R.drawable.bg_select));

        txt12.setTextColor(getResources().getColor(R.color.common_text_color));
        txt12.setBackground(getResources().getDrawable(R.drawable.bg_select));

    }

    /**
     * Highlights one ownership chip and stores its text as ownerShip. The certificate title marker
     * turns red for every label except the exact text "子 女", including its space, which gets the
     * white marker. The bounds are set first because setCompoundDrawables, unlike the
     * intrinsic-bounds variant, draws a drawable using the bounds it already has.
     */
    private void setTxtAllStatusSecelcted(TextView txv) {
        txv.setTextColor(getResources().getColor(com.chinaums.pppay.R.color.white));
        txv.setBackground(getResources().getDrawable(R.drawable.bg_selected));
        // Every call overwrites ownerShip with the tapped label's text, so the value sent on save
        // is the text of the last ownership chip tapped.
        ownerShip = txv.getText().toString();
        Log.e("tag","ownerShip======="+ownerShip);
        if(!"子 女".equals(ownerShip)) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_xinghao_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            certificateNoTitleTxt.setCompoundDrawables(drawable, null, null, null);
            certificateNoTitleImg.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_xinghao_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            certificateNoTitleTxt.setCompoundDrawables(drawable, null, null, null);
            certificateNoTitleImg.setCompoundDrawables(drawable, null, null, null);
        }
    }
    /**
     * Resets a single member type chip to the unselected look.
     */
    private void setTxtAllStatusSecelctNull(TextView txv) {
        txv.setTextColor(getResources().getColor(R.color.common_text_color));
        txv.setBackground(getResources().getDrawable(R.drawable.bg_select));
    }

    /**
     * Highlights a duration or member-type chip without touching ownerShip or the certificate
     * markers.
     */
    private void setTxtAllStatusSecelctedtime(TextView txv) {
        txv.setTextColor(getResources().getColor(com.chinaums.pppay.R.color.white));
        txv.setBackground(getResources().getDrawable(R.drawable.bg_selected));
    }

    /**
     * type has to be set before the picker opens, because onActivityResult reads it when the
     * result arrives.
     */
    private void ivw_add_img_onClick() {
        type = "1";
        onPhotoPicker(selectedPhotos1);

    }

    private void ivw_add_img_onClick2() {
        type = "2";
        onPhotoPicker(selectedPhotos1);

    }

    /**
     * If the PIC permissions are granted, it either goes to applyStorageManage or opens a
     * single-photo picker with the camera and no preview, preselecting the current list. Otherwise
     * the "PIC" flag in shared preferences decides: on the first request the user gets an
     * explanation and a permission prompt; on later ones they only see a toast asking them to
     * enable the permissions by hand.
     */
    private void onPhotoPicker(ArrayList<String> selectedPhotos) {
        if (hasPersimmions(PIC)) {
            //有权限，调用PhotoPicker
            if (isNeedApply()) {
                applyStorageManage();
            } else {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .setSelected(selectedPhotos)
                        .start(this);
            }
        } else {
            //无权限，申请权限
            String strPic = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC");
            // An empty flag means the permissions have not been requested before on this install.
            if (strPic.isEmpty()) {
                // The snackbar explains the request while the HiPermission dialog is up; the
                // callbacks dismiss it on close or finish.
                final Snackbar snackbar = SnackBarUtil.create(this, contentLayout,
                        "摄像头、保存文件、读取文件权限说明",
                        "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                snackbar.show();
                List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
                permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限", R.drawable.permission_ic_storage));
                permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限", R.drawable.permission_ic_camera));
                permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存文件权限", R.drawable.permission_ic_storage));

                HiPermission.create(this)
                        .title("亲爱的用户")
                        .permissions(permissonItems)
                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//权限图标颜色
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
                                // After the permission flow finishes, the same branch as the
                                // granted path runs, so the picker opens without a second tap.
                                snackbar.dismiss();
                                if (isNeedApply()) {
                                    applyStorageManage();
                                } else {
                                    PhotoPicker.builder()
                                            .setPhotoCount(1)
                                            .setShowCamera(true)
                                            .setPreviewEnabled(false)
                                            .setSelected(selectedPhotos)
                                            .start(AddFamilyActivity.this);
                                }
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                //拒绝权限申请
                                Log.e("TAG", "onDeny");
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                //同意权限申请
                                Log.e("TAG", "onGuarantee");
                            }
                        });

                // The flag is written as soon as the request has been launched, whatever the user
                // answers, so from then on a missing permission only shows the toast below.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "PIC", "PIC");
            } else {
                Toast.makeText(this, "获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the picker for the circle image slot, using the same shared selection list as the
     * other two.
     */
    private void ivw_add_img_onClick3() {
        type = "3";
        onPhotoPicker(selectedPhotos1);

    }

    /**
     * Only successful results from the photo picker or preview are handled. In every branch the
     * shared list is cleared first, so an empty or missing result leaves it empty. Even then, the
     * compressed result of that list is still passed to updateFile for the current type. The three
     * branches differ only in the image view they update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (type.equals("1")) {
                selectedPhotos1.clear();
                if (photos != null && photos.size() > 0) {
                    selectedPhotos1.addAll(photos);
                    // At most one path is loaded into the view, since the picker is limited to one
                    // photo.
                    PicassoHelper.loadPathImg(selectedPhotos1.get(0),
                            iv_photo1);
                }
                List<File> files = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos1);
                mIAddFamilyPresenter.updateFile(type, files);
            } else if (type.equals("2")) {
                selectedPhotos1.clear();
                if (photos != null && photos.size() > 0) {
                    selectedPhotos1.addAll(photos);
                    PicassoHelper.loadPathImg(selectedPhotos1.get(0),
                            iv_photo2);
                }
                List<File> files = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos1);
                mIAddFamilyPresenter.updateFile(type, files);
            } else if (type.equals("3")) {
                selectedPhotos1.clear();
                if (photos != null && photos.size() > 0) {
                    selectedPhotos1.addAll(photos);
                    PicassoHelper.loadPathImg(selectedPhotos1.get(0),
                            iv_photo3);
                }
                List<File> files = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos1);
                mIAddFamilyPresenter.updateFile(type, files);
            }

        }
    }

    /**
     * The selected index points into options4Items, so index 0 gives "3" (family) and shows the
     * ownership section, while the other two hide it. setSelectOptions(0, 1, 2) sets the starting
     * wheel positions.
     */
    private void initOptionPicker4() {//条件选择器初始化

        pvOptions4 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options4Items.get(options1).getPickerViewText();
                familyTypeTxt.setText(tx);
                familyTypeId = options4Items.get(options1).getId();
                if ("3".equals(familyTypeId)) {
                    owLayout.setVisibility(View.VISIBLE);

                } else {
                    owLayout.setVisibility(View.GONE);
                }
            }
        })
                .setTitleText("请选择成员类型")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        pvOptions4.setPicker(options4Items);
        pvOptions4.show();

    }

    /**
     * The picker is rebuilt on each tap from the current options3Items.
     */
    private void initOptionPicker() {//条件选择器初始化

        pvOptions3 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options3Items.isEmpty()) return;
                String tx = options3Items.get(options1).getPickerViewText();
                documentTypeByHouseTxt.setText(tx);
                certificateType = options3Items.get(options1).getId();
            }
        })
                .setTitleText("请选择证件类型")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        pvOptions3.setPicker(options3Items);
        pvOptions3.show();

    }

    /**
     * On a successful save, the message is shown and the screen closes.
     */
    @Override
    public void showSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> data) {

    }

    /**
     * The list must hold at least one item, since its first entry becomes the default certificate
     * type and label. The field is switched to the new list so that later picker taps use it.
     */
    @Override
    public void showDocumentTypeByHouse(List<DocumentTypeByHouse> options3Items) {
        documentTypeByHouseTxt.setText(options3Items.get(0).getName());
        this.options3Items = options3Items;
        certificateType = options3Items.get(0).getId();
    }

    @Override
    public void initPresenterComple() {


    }
}
