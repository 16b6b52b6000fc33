/*
 * Runs the identity verification form, where the user picks an identity type, project, building
 * and room from cascading pickers, types name, phone and ID number, and submits them through the
 * presenter. initPresenterComple reads the "type" extra, creates the presenter and asks for the
 * community list at once. The presenter answers through the fill* callbacks: each one stores its
 * list, and all but fillCommunity open a picker. Each pick stores an id and clears the choices
 * below it, so building and room always belong to the chosen project. A "type" of "1" shows the
 * skip link and sends back navigation to MainActivity.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.IDCardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IUserServiceValidateView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UserRelateBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.UserServiceValidatePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IUserServiceValidatePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_user_validate)
public class UserServiceValidateActivity extends BaseActivity implements IUserServiceValidateView{

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_identification_code)
    private EditText edt_identification_code;

    @Id(R.id.tv_identification_type)
    private TextView tv_identification_type;
    @Id(R.id.tv_community)
    private TextView tv_community;
    @Id(R.id.tv_building)
    private TextView tv_building;
    @Id(R.id.tv_room)
    private TextView tv_room;

    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Click
    @Id(R.id.ll_identification_type)
    private LinearLayout ll_identification_type;
    @Click
    @Id(R.id.ll_community)
    private LinearLayout ll_community;
    @Click
    @Id(R.id.ll_building)
    private LinearLayout ll_building;
    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Click
    @Id(R.id.tv_no_authentication)
    TextView tv_no_authentication;


    private IUserServiceValidatePresenter iUserServiceValidatePresenter;
    /**
     * The chosen values: relateIdString holds the identity type code, cid the project id,
     * ldIdString the building id and roomIdString the room id. submit reads them straight from
     * these fields, not from the TextViews.
     */
    private String relateIdString;
    private String cid;
    private String ldIdString;
    private String roomIdString;
    /**
     * Read once from the intent extras. Only the exact string "1" changes behaviour: it shows the
     * skip link, and back or the title button opens MainActivity before finishing.
     */
    private String type;

    @Override
    public void initView() {
        tvw_title.setText("身份认证");
    }

    @Override
    public void initPresenterComple() {
        // With no extras, type stays null and every "1".equals(type) check is false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("type");
        }

        if ("1".equals(type)) {
            tv_no_authentication.setVisibility(View.VISIBLE);
        } else  {
            tv_no_authentication.setVisibility(View.GONE);
        }
        tv_no_authentication.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The community list is requested here so fillCommunity can preselect the first project
        // before the user touches the form.
        iUserServiceValidatePresenter = new UserServiceValidatePresenter(this, this,type);
        iUserServiceValidatePresenter.getCommunityList();
    }

    @Override
    public void onLick(View v) {
        // One handler for every tap, chosen by view id. The building and room rows only fetch data
        // once the level above them has a value.
        switch (v.getId()) {
            case R.id.id_title_menu:
                if ("1".equals(type)) {
                    getToActivity(MainActivity.class,null);
                }
                finish();

                break;
            case R.id.bt_submit:
                // The button is disabled before validation to block repeated submits. showMession
                // turns it back on, so every failed check in submit restores it.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.ll_identification_type:
                iUserServiceValidatePresenter.getUserRelate();
                break;
            case R.id.ll_community:
                // optionsItems can be null if the presenter passed null to fillCommunity. An empty
                // or null list triggers a new fetch in place of an empty picker.
                if (optionsItems != null && optionsItems.size() > 0)  {
                    initOptionPicker();
                } else {
                    showMession("暂无数据");
                    iUserServiceValidatePresenter.getCommunityList();
                }
                break;
            case R.id.ll_building:
                if (StringUtil.isEmpty(cid)){
                    showMession("请先选择项目");
                } else {
                    iUserServiceValidatePresenter.getLd(cid);
                }
                break;
            case R.id.ll_room:
                if (StringUtil.isEmpty(ldIdString)) {
                    showMession("请先选择楼栋");
                } else {
                    iUserServiceValidatePresenter.getRoomNo(ldIdString);
                }
                break;
            case R.id.tv_no_authentication:
                getToActivity(MainActivity.class,null);
                finish();
                break;
        }
    }

    /**
     * Checks run in form order and only the first failure is shown. The presenter is called only
     * when every field passes.
     */
    private void submit() {
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String identification_code = edt_identification_code.getText().toString().trim();
        if (StringUtil.isEmpty(relateIdString)) {
            showMession("请选择身份类型");
        } else if (StringUtil.isEmpty(name)) {
            showMession("请输入姓名");
        } else if (StringUtil.isEmpty(phone)) {
            showMession("请输入手机号码");
        } else if (!(phone.length() == 11 && StringUtil.checkMobileNumber(phone))) {
            showMession("手机号码不合法");
        } else if (StringUtil.isEmpty(cid)) {
            showMession("请选择项目");
        } else if (StringUtil.isEmpty(ldIdString)) {
            showMession("请选择楼栋");
        } else if (StringUtil.isEmpty(roomIdString)) {
            showMession("请选择房间号");
        } else if (StringUtil.isEmpty(identification_code)) {
            showMession("请填写身份证号码");
        } else if (! StringUtil.isEmpty(identification_code) && (identification_code.length() != 18 || !IDCardUtil.isIDCard(identification_code))) {
            showMession("身份证号码不合法");
        } else {
            iUserServiceValidatePresenter.userValidateSumit(name, phone, identification_code, cid, ldIdString, roomIdString,relateIdString);
        }
    }

    /**
     * These lists back the pickers. The options1 index a picker returns is an index into the
     * matching list.
     */
    private List<UserRelateBean> options1Items = new ArrayList<>();
    private List<LdBean> options2Items = new ArrayList<>();
    private List<RoomBean> options3Items = new ArrayList<>();
    private ArrayList<CommunityBean> optionsItems = new ArrayList<>();

    @Override
    public void fillCommunity(ArrayList<CommunityBean> communityList) {
        // The reference is replaced, not copied. On a null or empty list, the labels and cid from
        // an earlier pick stay as they were.
        optionsItems = communityList;
        if (optionsItems != null && optionsItems.size() > 0) {

            // Preselecting the first project lets the user go straight to the building row without
            // opening the project picker.
            tv_community.setText(optionsItems.get(0).getName());
            cid = optionsItems.get(0).getId();
            tv_building.setText("");
            ldIdString = "";
            tv_room.setText("");
            roomIdString = "";
        }
    }

    @Override
    public void fillUserRelateList(List<UserRelateBean> userRelateList) {
        // Every response replaces the list and builds a new picker that opens at once, so each tap
        // on the identity type row fetches and shows fresh data.
        options1Items = userRelateList;
        initOptionPicker1();
    }

    @Override
    public void fillLdList(List<LdBean> ldList) {
        options2Items = ldList;
        initOptionPicker2();
    }

    @Override
    public void fillRoomNoList(List<RoomBean> roomNoList) {
        options3Items = roomNoList;
        initOptionPicker3();
    }

    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptions1;
    private OptionsPickerView pvOptions2;
    private OptionsPickerView pvOptions3;


    /**
     * The picker is built again on each open, so it always shows the current optionsItems.
     */
    private void initOptionPicker() {

        pvOptions = new OptionsPickerView.Builder(this,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                // Changing the project clears the building and room, because those ids belong to
                // the project chosen before.
                String tx = optionsItems.get(options1).getPickerViewText();
                tv_community.setText(tx);
                cid = optionsItems.get(options1).getId();
                tv_building.setText("");
                ldIdString = "";
                tv_room.setText("");
                roomIdString = "";
            }
        })
        .setDividerType(WheelView.DividerType.FILL)
        .setTextColorCenter(Color.BLACK)
        .setContentTextSize(24)
        .setSelectOptions(0,1,2)
        .setCyclic(false, false, false)
        .build();
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    private void initOptionPicker1() {

        pvOptions1 = new OptionsPickerView.Builder(this,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                String tx = options1Items.get(options1).getPickerViewText();
                tv_identification_type.setText(tx);
                // The identity type is stored by its code, not an id, and submit sends that code.
                relateIdString = options1Items.get(options1).getCode();
            }
        })
        .setTitleText("")
        .setDividerType(WheelView.DividerType.FILL)
        .setTextColorCenter(Color.BLACK)
        .setContentTextSize(22)
        .setSelectOptions(0,1,2)
        .setCyclic(false, false, false)
        .build();
        pvOptions1.setPicker(options1Items);
        pvOptions1.show();
    }

    private void initOptionPicker2() {

        pvOptions2 = new OptionsPickerView.Builder(this,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                String tx = options2Items.get(options1).getPickerViewText();
                tv_building.setText(tx);
                // A new building clears the room, so a room from another building cannot be
                // submitted.
                ldIdString = options2Items.get(options1).getId();
                tv_room.setText("");
                roomIdString = "";
            }
        })
                .setTitleText("请选择楼栋号")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0,1,2)
                .setCyclic(false, false, false)
                .build();
        pvOptions2.setPicker(options2Items);
        pvOptions2.show();
    }

    private void initOptionPicker3() {

        pvOptions3 = new OptionsPickerView.Builder(this,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                String tx = options3Items.get(options1).getPickerViewText();
                tv_room.setText(tx);
                // The room is the last level, so nothing below it needs clearing.
                roomIdString = options3Items.get(options1).getId();
            }
        })
        .setTitleText("请选择房间号")
        .setDividerType(WheelView.DividerType.FILL)
        .setTextColorCenter(Color.BLACK)
        .setContentTextSize(22)
        .setSelectOptions(0,1,2)
        .setCyclic(false, false, false)
        .build();
        pvOptions3.setPicker(options3Items);
        pvOptions3.show();
    }

    @Override
    public void showMession(String mession) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart() {
        // Shows a progress dialog while a presenter request is running. onRequestEnd closes it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
                return true;
            } else if (pvOptions2 != null && pvOptions2.isShowing()) {
                pvOptions2.dismiss();
                return true;
            } else if (pvOptions3 != null && pvOptions3.isShowing()) {
                pvOptions3.dismiss();
                return true;
            } else if ("1".equals(type)){
                getToActivity(MainActivity.class,null);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
