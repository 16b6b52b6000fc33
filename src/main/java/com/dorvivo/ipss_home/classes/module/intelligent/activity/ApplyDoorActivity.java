/*
 * Screen for a door-access authorization form: it pre-fills identity fields from a JSON profile
 * held in shared preferences, loads the owner's rooms through the presenter and shows them in a
 * picker, collects a plate number from a custom keyboard spread over eight text views, and takes
 * start and end times from a time picker. On submit the fields are checked in a fixed order and
 * handed to the presenter, which reports back through the IApplyDoorView callbacks below. The
 * extra "type" picks the mode: "1" is owner authorization, and any other value, including none,
 * takes the other branch.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ApplyDoorPresneter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyDoorPresneter;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_apply_door)
public class ApplyDoorActivity extends BaseActivity implements IApplyDoorView {

    /**
     * Intent extra key read from the keyboard-completion broadcast; a non-empty value there makes
     * the receiver hide the custom keyboard.
     */
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    /**
     * Broadcast action that the receiver registered in initView filters on.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    /**
     * Created in initPresenterComple; getRoom and submit call it, so they rely on that having run
     * first.
     */
    private IApplyDoorPresneter iApplyDoorPresneter;

    @Id(R.id.visitor_name)
    private TextView visitor_name;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.edt_car_code)
    private EditText edt_car_code;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_visitor_name)
    private EditText edt_visitor_name;
    @Id(R.id.edt_visitor_phone)
    private EditText edt_visitor_phone;

    @Id(R.id.bt_apply)
    @Click
    private Button bt_apply;

    /**
     * The eight plate-number cells, filled by the custom keyboard and joined in this order by
     * submit.
     */
    @Id(R.id.tv_number1)
    private TextView tv_number1;
    @Id(R.id.tv_number2)
    private TextView tv_number2;
    @Id(R.id.tv_number3)
    private TextView tv_number3;
    @Id(R.id.tv_number4)
    private TextView tv_number4;
    @Id(R.id.tv_number5)
    private TextView tv_number5;
    @Id(R.id.tv_number6)
    private TextView tv_number6;
    @Id(R.id.tv_number7)
    private TextView tv_number7;
    @Id(R.id.tv_number8)
    private TextView tv_number8;

    private LicenseKeyboardUtil keyboardUtil;

    @Id(R.id.tv_start_time)
    private TextView tv_start_time;

    @Id(R.id.tv_end_time)
    private TextView tv_end_time;

    @Id(R.id.ll_end_time)
    @Click
    private LinearLayout ll_end_time;

    @Id(R.id.ll_start_time)
    @Click
    private LinearLayout ll_start_time;
    @Id(R.id.ll_room)
    @Click
    private LinearLayout ll_room;

    @Id(R.id.ll_key_bord)
    @Click
    private LinearLayout ll_key_bord;

    /**
     * Mode from the intent extra "type"; it stays null when the intent has no extras, which
     * selects the non-owner branch everywhere.
     */
    private String type;
    /**
     * House id chosen in the room picker; submit refuses to proceed while it is empty.
     */
    private String roomIdString;
    /**
     * Owner phone used for the last room request, so getRoom can tell whether the cached list
     * still matches the typed phone.
     */
    private String phone;

    /**
     * Rooms for the picker; replaced by fillRoomNoList and emptied by getRoom before each new
     * request.
     */
    private List<HouseBean> options3Items = new ArrayList<>();

    @Override
    public void initView() {
        tvw_title.setText("访客授权");

        // Add Receiver For Keyboard Value
        IntentFilter filter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // The receiver unregisters itself after the first broadcast whatever its content, so only
        // one completion event is handled per registration.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String licenseKeyCombine = intent.getStringExtra(INPUT_LICENSE_KEY);
                // keyboardUtil is null until the keyboard row is first tapped, hence the null
                // check.
                if (licenseKeyCombine != null && licenseKeyCombine.length() > 0 && keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // Unregister receiver
                unregisterReceiver(this);
            }
        }, filter);

        // initData reads this.type, so the mode must already be set from the extras; if it is not,
        // the visitor fields are the ones prefilled.
        initData();
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // In owner mode the visitor_name text view is relabeled.
        if ("1".equals(type)) {
            visitor_name.setText("来访者");
        }
        iApplyDoorPresneter = new ApplyDoorPresneter(this, this);

    }

    private void initData() {
        // A missing or empty stored JSON string skips all prefilling.
        String validateCommunityInfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(validateCommunityInfo)) {
            Type type = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo applicationInfo = new Gson().fromJson(validateCommunityInfo, type);
            if (applicationInfo != null) {
                // Owner mode fills the owner's own name and phone; any other mode fills the
                // visitor fields. Each field is locked only when a non-empty value was written
                // into it.
                if ("1".equals(this.type)) {
                    if (!StringUtil.isEmpty(applicationInfo.getNameJson().getName())) {
                        edt_name.setText(applicationInfo.getNameJson().getName());
                        edt_name.setEnabled(false);
                    }
                    if (!StringUtil.isEmpty(applicationInfo.getPhoneJson().getPhone())) {
                        edt_phone.setText(applicationInfo.getPhoneJson().getPhone());
                        edt_phone.setEnabled(false);
                    }
                } else {
                    if (!StringUtil.isEmpty(applicationInfo.getNameJson().getName())) {
                        edt_visitor_name.setText(applicationInfo.getNameJson().getName());
                        edt_visitor_name.setEnabled(false);
                    }
                    if (!StringUtil.isEmpty(applicationInfo.getPhoneJson().getPhone())) {
                        edt_visitor_phone.setText(applicationInfo.getPhoneJson().getPhone());
                        edt_visitor_phone.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_apply:
                submit();
                break;
            case R.id.ll_start_time:
                hintKeyboard();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // The picker writes the chosen time into tv_start_time as text, which submit later
                // reads back.
                TimeSelectUtils.newInstance().showTimePicker(this, tv_start_time);
                break;
            case R.id.ll_room:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                getRoom();
                break;
            case R.id.ll_end_time:
                hintKeyboard();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                TimeSelectUtils.newInstance().showTimePicker(this, tv_end_time);
                break;
            case R.id.ll_key_bord:
                hintKeyboard();
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    // The keyboard helper is built once, on first tap, bound to the eight cells in
                    // order, and reused on later taps.
                    TextView[] textViews = new TextView[]{tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8};
                    keyboardUtil = new LicenseKeyboardUtil(this, textViews);
                    keyboardUtil.showKeyboard();
                }
                break;
        }
    }

    /**
     * 获取房间号码
     */
    private void getRoom() {
        // A room lookup needs the owner phone, even in owner mode where it may be prefilled and
        // locked.
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "请先输入业主手机");
        } else {
            // Reuse the cached list only if it is non-empty and was fetched for the same phone;
            // e.g. changing the phone from A to B forces a new request even when rooms for A are
            // loaded.
            if (options3Items != null && options3Items.size() > 0&&edt_phone.getText().toString().trim().equals(phone)) {
                initOptionPicker3();
            } else {
                // Record the phone and clear the cache before requesting; fillRoomNoList is the
                // callback that stores a room list and opens the picker.
                phone=edt_phone.getText().toString().trim();
                options3Items = new ArrayList<>();
                iApplyDoorPresneter.getRoomNo(edt_phone.getText().toString().trim());
            }
        }

    }

    private void submit() {
        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();
        String visitorPhone = edt_visitor_phone.getText().toString();
        String phone = edt_phone.getText().toString().trim();
        String visitor_name = edt_visitor_name.getText().toString().trim();
        String name = edt_name.getText().toString().trim();
        // Empty cells add nothing, so seven filled cells give a seven-character code and no filled
        // cells give an empty string, which is sent without any check.
        String carCodeString = tv_number1.getText().toString().trim() +
                tv_number2.getText().toString().trim() +
                tv_number3.getText().toString().trim() +
                tv_number4.getText().toString().trim() +
                tv_number5.getText().toString().trim() +
                tv_number6.getText().toString().trim() +
                tv_number7.getText().toString().trim() +
                tv_number8.getText().toString().trim();
        //1为 业主授权
        if ("1".equals(type)) {
            if (StringUtil.isEmpty(visitor_name)) {
                showMession("请输入来访者姓名");
                return;
            }
            if (StringUtil.isEmpty(visitorPhone)) {
                showMession("请输入来访者电话");
                return;
            }
            // Only the visitor phone is format-checked; in the other mode the owner phone is
            // checked just for emptiness.
            if (!StringUtil.isPhoneNumberValid(visitorPhone)) {
                showMession("请输入正确来访者电话");
                return;
            }
        } else {
            if (StringUtil.isEmpty(name)) {
                showMession("请输入业主姓名");
                return;
            }
            if (StringUtil.isEmpty(phone)) {
                showMession("请输入业主电话");
                return;
            }
        }
        // Checks shared by both modes follow in this order: room, start time, end time, then time
        // order; the first failure shows its message and stops.
        if (StringUtil.isEmpty(roomIdString)) {
            showMession("请选择房间");
            return;
        }
        if (StringUtil.isEmpty(startTime)) {
            showMession("请选择授权开始时间");
            return;
        }
        if (StringUtil.isEmpty(endTime)) {
            showMession("请选择授权截止时间");
            return;
        }
        // Stops when DateUtils.isDateBigger reports the start text as later than the end text.
        if (DateUtils.isDateBigger(startTime, endTime)) {
            showMession("授权开始时间不能晚于授权截止时间");
            return;
        }
        // Owner mode sends an empty string in the owner-phone slot, the other mode sends the typed
        // phone; both send visitor phone, plate code, room id, visitor name and owner name as
        // read.
        if ("1".equals(type)) {
            iApplyDoorPresneter.submit(type, startTime, endTime, visitorPhone, carCodeString, "", roomIdString, visitor_name, name);
        } else {
            iApplyDoorPresneter.submit(type, startTime, endTime, visitorPhone, carCodeString, phone, roomIdString, visitor_name, name);
        }

    }

    @Override
    public void showMession(String message) {
        ToastUtil.show(this, message);

    }

    @Override
    public void onRequestStart() {
        // Shows a loading dialog for the duration of a presenter request; onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading,
                true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * 关闭页面
     */
    @Override
    public void back() {
        finish();
    }

    @Override
    public void fillRoomNoList(List<HouseBean> houseBeanList) {
        // Keeps the list so a later tap with the same phone reopens the picker without a new
        // request.
        this.options3Items = houseBeanList;
        initOptionPicker3();
    }

    /**
     * Rebuilt on every initOptionPicker3 call rather than reused.
     */
    OptionsPickerView pvOptions3;

    private void initOptionPicker3() {//条件选择器初始化
        // Single-level picker: only options1 is used, as an index into options3Items, both for the
        // text shown in tv_room and for the house id stored in roomIdString.
        pvOptions3 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String num = options3Items.get(options1).getPickerViewText();
                tv_room.setText(num);
                roomIdString = options3Items.get(options1).getHouseId();
            }
        })
                .setTitleText("请选择房间号")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        // The data is attached after build, binding the current options3Items as the picker's
        // single list.
        pvOptions3.setPicker(options3Items);
        pvOptions3.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the custom keyboard is showing, back hides it and returns without calling super,
        // so the activity stays open; in every other case back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null) {
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
