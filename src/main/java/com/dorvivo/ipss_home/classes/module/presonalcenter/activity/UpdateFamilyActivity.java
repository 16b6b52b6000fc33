/*
 * Shows one household member's record for viewing or editing. initView reads the member id and a
 * mode flag from the launching Intent, locks fields, and asks UpdateFamilyPresenter for the record
 * and the certificate types; these come back through showFamily and showDocumentTypeByHouse.
 * Gender, member type and relation to owner are written into the shared myFamily object as soon as
 * they are picked, while text fields and dates are copied into it only when save is tapped; the
 * presenter then saves it and showSuccess closes the screen. Tapping the avatar checks permissions
 * and opens a single-photo picker, and onActivityResult compresses and uploads the chosen photo at
 * once, apart from save.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IUpdateFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.UpdateFamilyPresenter;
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
@Layout(R.layout.activity_update_family)
public class UpdateFamilyActivity extends BaseActivity implements IUpdateFamilyView{

    @Id(R.id.id_title)
    private TextView tvw_title;  //列表标题


    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    /**
     * Created in initData with this activity as its view, so its results arrive through the
     * IUpdateFamilyView callbacks below.
     */
    public UpdateFamilyPresenter mUpdateFamilyPresenter;

    @Id(R.id.sex1Img)
    private ImageView sex1Img;
    @Click
    @Id(R.id.sex1Layout)
    private LinearLayout sex1Layout;

    @Id(R.id.sex2Img)
    private ImageView sex2Img;
    @Click
    @Id(R.id.sex2Layout)
    private LinearLayout sex2Layout;

    @Click
    @Id(R.id.startTimeTxt)
    private TextView startTimeTxt;

    @Click
    @Id(R.id.endTimeTxt)
    private TextView endTimeTxt;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_ownerShip)
    private TextView edt_ownerShip;
    @Id(R.id.edt_certificateNo)
    private EditText edt_certificateNo;

    /**
     * Starts empty and is replaced by the server record in showFamily; picker and gender taps
     * write straight into whichever instance is current, and save sends that same object.
     */
    MyFamily myFamily = new MyFamily();

    @Id(R.id.circle_img)
    @Click
    private ImageView circle_img;

    /**
     * Member id from the Intent extra "id", used to fetch the record, to tag the save and to
     * upload the avatar; it stays null if the extra is missing.
     */
    String id = "";

    @Id(R.id.contentLayout)
    private LinearLayout contentLayout;

    @Click
    @Id(R.id.saveTxt)
    private TextView saveTxt;

    /**
     * Holds at most one path, because the picker is limited to one photo; it is passed back to the
     * picker as the preselection and refilled in onActivityResult.
     */
    private ArrayList<String> selectedPhotos1 = new ArrayList<>();
    private ArrayList<String> selectedPhotos2 = new ArrayList<>();

    /**
     * Relation-to-owner choices, filled once by initOwnerShipData; picker index option1 maps
     * straight to an entry here.
     */
    List<DocumentTypeByHouse> options5Items = new ArrayList<DocumentTypeByHouse>();

    /**
     * Member-type choices whose ids ("3", "2", "4") are stored in myFamily and matched again in
     * showFamily.
     */
    List<DocumentTypeByHouse> options4Items = new ArrayList<DocumentTypeByHouse>();

    /**
     * References to the last built pickers; every tap builds a fresh picker rather than reusing
     * these.
     */
    OptionsPickerView pvOptions4,pvOptions5;

    /**
     * Mode flag from the Intent extra "type"; only the value "0" switches the screen to read-only,
     * and a missing extra leaves it editable.
     */
    String type = "";

    @Click
    @Id(R.id.txt_familyType)
    private TextView txt_familyType;

    @Click
    @Id(R.id.layoutOwnerShip)
    private LinearLayout layoutOwnerShip;

    @Override
    public void initView()
    {
        id = this.getIntent().getStringExtra("id");

        type = this.getIntent().getStringExtra("type");

        tvw_title.setText("住户信息");

        // Name and certificate number are locked in every mode, so save always sends the values
        // loaded by showFamily.
        edt_name.setEnabled(false);
        edt_name.setFocusable(false);
        edt_name.setFocusableInTouchMode(false);

        edt_certificateNo.setEnabled(false);
        edt_certificateNo.setFocusable(false);
        edt_certificateNo.setFocusableInTouchMode(false);

        // Gender cannot be changed from this screen in either mode, which makes the sex cases in
        // onClick reachable only if clickability is restored elsewhere.
        sex1Layout.setClickable(false);
        sex2Layout.setClickable(false);

        // Read-only mode also locks phone, member type and relation, hides save and stops the
        // avatar and both date fields from reacting to taps.
        if ("0".equals(type))
        {
            txt_familyType.setEnabled(false);
            txt_familyType.setFocusable(false);
            txt_familyType.setFocusableInTouchMode(false);
            edt_phone.setEnabled(false);
            edt_phone.setFocusable(false);
            edt_phone.setFocusableInTouchMode(false);

            edt_ownerShip.setEnabled(false);
            edt_ownerShip.setFocusable(false);
            edt_ownerShip.setFocusableInTouchMode(false);

            saveTxt.setVisibility(View.GONE);
            circle_img.setClickable(false);
            startTimeTxt.setClickable(false);
            endTimeTxt.setClickable(false);
        }


        // The fetch starts before the member-type list is built; showFamily's member-type lookup
        // finds a match only once initFamilyTypeList has filled options4Items.
        initData();
        initFamilyTypeList();

        initOwnerShipData();
    }

    /**
     * Builds and shows the relation picker over options5Items; the chosen row's name goes into
     * myFamily, and its picker text goes into the visible field, which save later copies back into
     * myFamily.
     */
    private void initOptionPicker5() {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v)
            {
                String tx = options5Items.get(option1).getPickerViewText();
                edt_ownerShip.setText(tx);

                myFamily.setOwnerShip(options5Items.get(option1).getName());
            }
        })
                .setTitleText("请选择与业主关系")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0,1,2)
                .setCyclic(false, false, false)
                .build();

        pvOptions5 = pvOptions;

        pvOptions.setPicker(options5Items);
        pvOptions.show();
    }

    /**
     * Four fixed relations in display order: spouse, parents, children, other; index 0 of the
     * picker is the spouse entry.
     */
    private void initOwnerShipData() {


        DocumentTypeByHouse documentTypeByHouse = new DocumentTypeByHouse();
        documentTypeByHouse.setName("夫妻");
        DocumentTypeByHouse documentTypeByHouse2 = new DocumentTypeByHouse();
        documentTypeByHouse2.setName("父母");
        DocumentTypeByHouse documentTypeByHouse3 = new DocumentTypeByHouse();
        documentTypeByHouse3.setName("子女");
        DocumentTypeByHouse documentTypeByHouse4 = new DocumentTypeByHouse();
        documentTypeByHouse4.setName("其他");

        options5Items.add(documentTypeByHouse);
        options5Items.add(documentTypeByHouse2);
        options5Items.add(documentTypeByHouse3);
        options5Items.add(documentTypeByHouse4);

    }

    /**
     * The relation row is shown only for member type "3" (family); for example, picking the tenant
     * entry, id "2", hides it, although any relation already stored in myFamily stays there.
     */
    private void initOwnerShipLayout() {
        if ("3".equals(myFamily.getFamilyType()))
        {
            layoutOwnerShip.setVisibility(View.VISIBLE);
        }
        else {
            layoutOwnerShip.setVisibility(View.GONE);
        }

    }

    /**
     * Display order is family ("3"), tenant ("2"), employee ("4"), so picker index 1 yields id
     * "2", not the index itself.
     */
    private void initFamilyTypeList() {

        DocumentTypeByHouse documentTypeByHouse = new DocumentTypeByHouse();
        documentTypeByHouse.setId("3");
        documentTypeByHouse.setName("家人");

        DocumentTypeByHouse documentTypeByHouse3 = new DocumentTypeByHouse();
        documentTypeByHouse3.setId("2");
        documentTypeByHouse3.setName("租户");

        DocumentTypeByHouse documentTypeByHouse2 = new DocumentTypeByHouse();
        documentTypeByHouse2.setId("4");
        documentTypeByHouse2.setName("员工");

        options4Items.add(documentTypeByHouse);
        options4Items.add(documentTypeByHouse3);
        options4Items.add(documentTypeByHouse2);
    }

    private void initOptionPicker4()
    {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v)
            {
                String tx = options4Items.get(option1).getPickerViewText();
                txt_familyType.setText(tx);

                // The id, not the label, is stored, and the relation row is refreshed at once so
                // it matches the new type.
                myFamily.setFamilyType(options4Items.get(option1).getId());

                initOwnerShipLayout();

            }
        })
                .setTitleText("请选择成员类型")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0,1,2)
                .setCyclic(false, false, false)
                .build();

        pvOptions4 = pvOptions;

        pvOptions.setPicker(options4Items);
        pvOptions.show();
    }

    /**
     * Both requests go out together; their results come back separately through showFamily and
     * showDocumentTypeByHouse.
     */
    private void initData()
    {
        mUpdateFamilyPresenter = new UpdateFamilyPresenter(this, this);
        mUpdateFamilyPresenter.getCustomerById(id);
        mUpdateFamilyPresenter.getDocumentTypeByHouse();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

        // Routes taps by view id; each case here must match a view annotated with @Click above.
        switch (v.getId())
        {
            case R.id.id_title_menu:
                this.finish();
                break;

            case R.id.sex1Layout:
                sex1Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.selected_icon));
                sex2Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.select_icon));
                // Gender codes: "1" for the first option and "0" for the second, matching the
                // check in showFamily.
                myFamily.setGender("1");
                break;

            case R.id.sex2Layout:
                sex2Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.selected_icon));
                sex1Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.select_icon));
                myFamily.setGender("0");
                break;

            case R.id.startTimeTxt:

                // The time picker writes the chosen date into the tapped TextView, and save reads
                // it back from there.
                TimeSelectUtils.newInstance().showCustomTimePicker(this, startTimeTxt);
                break;
            case R.id.endTimeTxt:

                TimeSelectUtils.newInstance().showCustomTimePicker(this, endTimeTxt);
                break;

            case R.id.txt_familyType:
                initOptionPicker4();
                break;
            case R.id.layoutOwnerShip:
                initOptionPicker5();
                break;
            case R.id.circle_img:
                ivw_add_img_onClick();
                break;

            // The certificate-type picker only changes the label text; the choice is not copied
            // into myFamily on save.
            case R.id.documentTypeByHouseTxt:
                initOptionPicker();
                break;

            // Validation stops at the first empty value in this order: name, start date, end date.
            // Phone, certificate number and relation are sent even when empty.
            case R.id.saveTxt:
                String name = edt_name.getText().toString();
                String phone = edt_phone.getText().toString();
                String certificateNo = edt_certificateNo.getText().toString();
                String startTime = startTimeTxt.getText().toString();
                String endTime = endTimeTxt.getText().toString();

                if (name == null || name.equals(""))
                {
                    // The field's hint text doubles as the error message for an empty name.
                    Toast.makeText(this,edt_name.getHint().toString(),Toast.LENGTH_SHORT).show();
                    return;
                }

                String ownerShip = edt_ownerShip.getText().toString();


                if (startTime == null || startTime.equals(""))
                {
                    Toast.makeText(this,"请选择有效开始日期",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (endTime == null || endTime.equals(""))
                {
                    Toast.makeText(this,"请选择有效截止日期",Toast.LENGTH_SHORT).show();
                    return;
                }


                // Values copied from the views overwrite what the pickers wrote; the relation text
                // replaces the name set by the relation picker.
                myFamily.setName(name);
                myFamily.setMobilePhone(phone);
                myFamily.setOwnerShip(ownerShip);
                myFamily.setCertificateNo(certificateNo);
                myFamily.setValidityPeriodDateEnd(endTime);
                myFamily.setValidityPeriodDateStart(startTime);
                myFamily.setId(id);

                // A successful save comes back through showSuccess, which closes the activity.
                mUpdateFamilyPresenter.save(myFamily);

                break;

            default:break;
        }

    }


    /**
     * Avatar flow: if permission is already granted, the storage check may divert to
     * applyStorageManage; otherwise the picker opens. When permission is missing, the request is
     * made only once and later taps just show a toast.
     */
    private void ivw_add_img_onClick() {


        if (hasPersimmions(PIC))
        {
            // Even with permission granted, this extra check can divert to applyStorageManage and
            // skip the picker for this tap.
            if (isNeedApply())
            {
                applyStorageManage();
                return;
            }

            // 启动相册选图
            PhotoPicker.builder()
                    .setPhotoCount(1)                    // 设置可以选择的最大图片数
                    .setShowCamera(true)                 // 是否要显示相机按钮
                    .setPreviewEnabled(false)            // 是否可以预览
                    .setSelected(selectedPhotos1)         // 传入已选的图片
                    .start(this);                       // 进入相册界面的Activity
        }
        else
        {
            // 权限只主动申请一次，之后提示手动开启
            String pic = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "PIC");
            // An empty stored "PIC" value means the permission request has never been made; the
            // marker is written right after the dialog starts, whatever the user answers.
            if (pic.isEmpty())
            {

                //弹出摄像头、写入SD、读取SD权限权限说明
                final Snackbar snackbar = SnackBarUtil.create(this,contentLayout,"摄像头、保存文件、读取文件权限说明","该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
                // The snackbar explains the request while the HiPermission dialog is up; both
                // onClose and onFinish dismiss it.
                snackbar.show();


                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,"读取文件权限", R.drawable.permission_ic_storage));//权限的名称和图标
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA,"摄像头权限", R.drawable.permission_ic_camera));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,"保存文件权限", R.drawable.permission_ic_storage));
                HiPermission.create(this).title("亲爱的用户")// 弹框标题
                        .permissions(permissionItems)
                        .filterColor(ResourcesCompat.getColor(getResources(),R.color.blue,getTheme()))//图标每一项的颜色
                        .animStyle(R.style.PermissionAnimScale)//弹框的动画
                        .msg("该功能需要获取摄像头、保存文件、读取文件权限")//权限描述信息
                        .style(R.style.PermissionBlueStyle)//弹框主题颜色
                        .checkMutiPermission(new PermissionCallback() {
                            @Override
                            public void onClose() {
                                Log.e("TAG", "close");
                                snackbar.dismiss();
                            }

                            @Override
                            public void onFinish() {
                                // onFinish repeats the granted path: storage check first, then the
                                // picker with the same settings.
                                snackbar.dismiss();

                                if (isNeedApply())
                                {
                                    applyStorageManage();
                                    return;
                                }

                                // 启动相册选图
                                PhotoPicker.builder()
                                        .setPhotoCount(1)                    // 设置可以选择的最大图片数
                                        .setShowCamera(true)                 // 是否要显示相机按钮
                                        .setPreviewEnabled(false)            // 是否可以预览
                                        .setSelected(selectedPhotos1)         // 传入已选的图片
                                        .start(UpdateFamilyActivity.this);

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

                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"PIC","PIC");
            }
            else
            {
                // Reached when the permission request was already made once; the user has to
                // enable the permissions by hand.
                Toast.makeText(this,"获取摄像头、保存文件、读取文件权限失败，暂不能使用该功能，请手动开启",Toast.LENGTH_LONG).show();
            }

        }

    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Opens a blocking progress dialog; onRequestEnd must follow every call or the dialog stays
     * open.
     */
    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    OptionsPickerView pvOptions3;
    List<DocumentTypeByHouse> options3Items = new ArrayList<DocumentTypeByHouse>();

    /**
     * The certificate types the server offers fill the picker's option list.
     */
    @Override
    public void showDocumentTypeByHouse(List<DocumentTypeByHouse> types) {
        this.options3Items = types;
    }
    /**
     * Builds and shows the certificate-type picker over options3Items; if opened before
     * showDocumentTypeByHouse has run, the list is empty.
     */
    private void initOptionPicker() {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v)
            {
                String tx = options3Items.get(option1).getPickerViewText();
                documentTypeByHouseTxt.setText(tx);
            }
        })
                .setTitleText("请选择证件类型")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0,1,2)
                .setCyclic(false, false, false)
                .build();

        pvOptions3 = pvOptions;

        pvOptions.setPicker(options3Items);
        pvOptions.show();
    }
    @Id(R.id.documentTypeByHouseTxt)
    @Click
    private TextView documentTypeByHouseTxt;

    /**
     * No-op callbacks required by IUpdateFamilyView; this screen takes no action for them.
     */
    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> result) {
    }

    @Override
    public void showFamilyList(List<MyFamily> familyList) {

    }

    @Override
    public void initPresenterComple() {

    }

    /**
     * Reports the server message and closes the screen, ending the save flow started from onClick.
     */
    @Override
    public void showSuccess(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the photo picker or preview is handled; cancelling leaves
        // the avatar and selectedPhotos1 unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // The old selection is dropped before reading the new one, so an OK result with no
                // photos leaves it empty and uploads nothing.
                selectedPhotos1.clear();

                if (photos != null && photos.size() > 0) {
                    selectedPhotos1.addAll(photos);

                    // The local file is shown at once, before the upload finishes.
                    PicassoHelper.loadPathImg(selectedPhotos1.get(0), circle_img);

                    // Compresses the selected paths into files and uploads them for this member
                    // right away; this does not wait for the save button.
                    List<File> fups = ImgCompass.comparssImg(new ArrayList<File>(), selectedPhotos1);

                    mUpdateFamilyPresenter.updateFile(id, fups);
                }

            }
        }
    }

    @Override
    public void showFamily(MyFamily myFamily) {

        // Replaces the working object, so edits made before the record arrived are lost and later
        // edits go into the server's instance.
        this.myFamily = myFamily;

        edt_name.setText(myFamily.getName());
        edt_phone.setText(myFamily.getMobilePhone());
        edt_certificateNo.setText(myFamily.getCertificateNo());
        edt_name.setText(myFamily.getName());
        edt_ownerShip.setText(myFamily.getOwnerShip());

        startTimeTxt.setText(myFamily.getValidityPeriodDateStart());
        endTimeTxt.setText(myFamily.getValidityPeriodDateEnd());

        // The avatar path is resolved through PicassoHelper.imgPath, with the default head icon
        // used while loading and on error.
        PicassoHelper.load(this,PicassoHelper.imgPath(myFamily.getAvatar()), circle_img,
                R.drawable.comm_ico_head, R.drawable.comm_ico_head);

        // Any gender other than "1", including null, shows the second option as selected.
        if ("1".equals(myFamily.getGender()))
        {
            sex1Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.selected_icon));
            sex2Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.select_icon));
        }
        else
        {
            sex1Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.select_icon));
            sex2Img.setImageDrawable(this.getResources().getDrawable(R.mipmap.selected_icon));
        }

        // Shows the label of the member type whose id matches the record; if none matches, the
        // label keeps its layout text.
        for (int i = 0;i < options4Items.size() ; i++ )
        {
            if (myFamily.getFamilyType().equals(options4Items.get(i).getId()))
            {
                txt_familyType.setText(options4Items.get(i).getPickerViewText());
                break;
            }
        }

        // Called last so the relation row follows the member type that was just loaded.
        initOwnerShipLayout();

    }

}
