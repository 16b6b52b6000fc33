/*
 * Booking screen for a vehicle: the user types a plate into eight cells through a license
 * keyboard, picks one or more channels in a popup, fills name, phone, remark and date, and
 * submits. The presenter is created in initPresenterComple, immediately requests channels, and
 * hands them back through channelData into listChanels, which both the popup and submit read.
 * Channel choice lives in the isSelect flag of each ChannelInfo, so choices made in the popup
 * persist until submit collects them. A broadcast receiver registered in initView hides the
 * license keyboard when a plate-complete broadcast with a non-empty plate arrives.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyCarManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChannelInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyCarManagerPresneter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyCarManagerPresneter;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_add_car)
@Head(R.layout.activity_head)
public class ApplyCarManagerActivity extends BaseActivity implements IApplyCarManagerView {

    private String type;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Click
    @Id(R.id.ll_key_bord)
    private LinearLayout ll_key_bord;
    @Click
    @Id(R.id.bt_apply)
    private Button bt_apply;
    @Click
    @Id(R.id.ll_start_time)
    private LinearLayout ll_start_time;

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
    @Id(R.id.edt_remark)
    private EditText edt_remark;
    @Id(R.id.edt_car_code)
    private EditText edt_car_code;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    private IApplyCarManagerPresneter iApplyCarManagerPresneter;
    private String phone;
    /**
     * Options for the picker built in initOptionPicker3; replaced as a whole by fillRoomNoList.
     */
    private List<HouseBean> options3Items = new ArrayList<>();
    /**
     * House id of the last entry chosen in the picker.
     */
    private String roomIdString;
    OptionsPickerView pvOptions3;
    /**
     * Created on the first tap of the plate area and reused afterwards; null until then, which
     * every other handler checks before hiding it.
     */
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * Action of the broadcast that signals plate entry is complete; INPUT_LICENSE_KEY names the
     * extra that carries the plate.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    /**
     * Channels from the presenter; each entry's isSelect flag is the selection state shared by the
     * popup and submit.
     */
    List<ChannelInfo> listChanels = new ArrayList<>();

    @Override
    public void initView() {
        tvw_title.setText("预约车辆");
        // The start date defaults to today in yyyy-MM-dd form.
        tv_start_time.setText(DateUtils.getDateFormat("yyyy-MM-dd"));
        IntentFilter intentFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // The receiver unregisters itself after the first broadcast it gets, whether or not the
        // plate was non-empty, so it reacts once per screen instance.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);
                if (license != null && license.length() > 0 && keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                unregisterReceiver(this);
            }
        }, intentFilter);
    }

    @Override
    public void initPresenterComple() {
        iApplyCarManagerPresneter = new ApplyCarManagerPresneter(this, this);
        // Channel loading starts as soon as the presenter exists; until channelData arrives the
        // popup and submit see an empty list.
        iApplyCarManagerPresneter.getChannelNumber();
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_room:
                // Tapping the room row hides the plate keyboard first, then opens the channel
                // selection popup.
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                showDevicesInfo();

                break;
            case R.id.ll_key_bord:
                // hintKeyboard runs before the plate keyboard is shown or created; the keyboard is
                // bound to the eight plate cells in order.
                hintKeyboard();
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(this, new TextView[]{tv_number1,
                            tv_number2, tv_number3, tv_number4, tv_number5,
                            tv_number6, tv_number7, tv_number8});
                    keyboardUtil.showKeyboard();
                }

                break;
            case R.id.bt_apply:
                submit();
                break;
            case R.id.ll_start_time:
                hintKeyboard();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // The picker is given tv_start_time as the view that receives the chosen time.
                TimeSelectUtils.newInstance().showCustomTimePicker(this, tv_start_time);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: plate, name, phone
     * present, phone format, at least one channel, start time; only then is the presenter called.
     */
    private void submit() {
        String startTime = tv_start_time.getText().toString();
        String phone = edt_phone.getText().toString();
        String name = edt_name.getText().toString().trim();
        String remark = edt_remark.getText().toString().trim();
        // The plate is the eight trimmed cells joined, e.g. "A","B","1","2","3","4","5","" give
        // "AB12345"; an all-blank plate is empty and fails the first check.
        String room = tv_number1.getText().toString().trim() + tv_number2.getText().toString().trim() + tv_number3.getText().toString().trim() + tv_number4.getText().toString().trim() + tv_number5.getText().toString().trim() + tv_number6.getText().toString().trim() + tv_number7.getText().toString().trim() + tv_number8.getText().toString().trim();
        String channelIds = "";
        boolean isSelect = false;
        if (StringUtil.isEmpty(room)) {
            showMession("请输入车牌");
            return;
        } else if (StringUtil.isEmpty(name)) {
            showMession("请输入姓名");
            return;
        } else if (StringUtil.isEmpty(phone)) {
            showMession("请输入电话号码");
            return;
        } else if (!StringUtil.isPhoneNumberValid(phone)) {
            showMession("请输入正确的电话号码");
            return;
        }
        // Selected channel ids are joined with commas and the trailing comma is cut below, e.g.
        // selected ids 3 and 7 give "3,7".
        for (int i = 0; i < listChanels.size(); i++) {
            if (listChanels.get(i).isSelect()) {
                channelIds = channelIds + listChanels.get(i).getId() + ",";
                isSelect = true;
            }
        }
        if (channelIds != null && channelIds.length() > 0) {
            channelIds = channelIds.substring(0, channelIds.length() - 1);
        }
        // The channel check comes after the field checks, so a missing name is reported before a
        // missing channel.
        if (!isSelect) {
            ToastUtil.show(this, "请选择通道");
            return;
        }
        // The start time is taken straight from the text view, in whatever format initView or the
        // time picker wrote.
        if (StringUtil.isEmpty(startTime)) {
            showMession("请选择预约的时间");
            return;
        } else {
            iApplyCarManagerPresneter.submit(name, phone, room, channelIds, startTime, remark);
        }
    }

    @Override
    public void showMession(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    public void onRequestStart() {
        // Shows a progress dialog with the frame_loading animation while a request runs;
        // onRequestEnd dismisses it.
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
    public void fillRoomNoList(List<HouseBean> options3Items) {
        // Replaces the list reference; initOptionPicker3 reads this field each time it builds the
        // picker.
        this.options3Items = options3Items;
    }


    @Override
    public void channelData(List<ChannelInfo> listChanels) {
        // Clears the old list object, then adopts the presenter's list, whose entries later carry
        // the selection flags.
        this.listChanels.clear();
        this.listChanels = listChanels;
    }

    /**
     * Builds and shows a picker over options3Items; only the first wheel index is used, and the
     * chosen entry sets both the room text and roomIdString.
     */
    private void initOptionPicker3() {//条件选项初始化
        pvOptions3 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = options3Items.get(options1).getPickerViewText();
                tv_room.setText(tx);
                roomIdString = options3Items.get(options1).getHouseId();
            }
        })
                .setTitleText("请选择通道号")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        pvOptions3.setPicker(options3Items);//添加数据
        pvOptions3.show();

    }

    //车牌键盘显示时，返回键先收起键盘
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not calling super after hiding the plate keyboard keeps the back press from closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardUtil != null && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full-screen popup listing every channel as a toggle row; toggles write straight into each
     * ChannelInfo's isSelect flag, so changes stay even when the popup is cancelled. Confirm
     * writes the selected names, comma-joined, into tv_room, or shows a toast and leaves tv_room
     * unchanged when none is selected.
     */
    private void showDevicesInfo() {
        final View view = getLayoutInflater().inflate(R.layout.park_lot_dialog, null);
        // Sized to the full display width and height.
        final PopupWindow popupWindow = new PopupWindow(view,
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Dims the activity window to alpha 0.7 while the popup is up; the dismiss listener sets
        // it back to 1.0.
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        TextView cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
        TextView confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String names = "";
                boolean isSelect = false;
                for (int i = 0; i < listChanels.size(); i++) {
                    if (listChanels.get(i).isSelect()) {
                        names = names + listChanels.get(i).getName() + ",";
                        isSelect = true;
                    }
                }
                if (names != null && names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }
                if (!isSelect) {
                    ToastUtil.show(ApplyCarManagerActivity.this, "请选择通道");
                    return;
                }
                tv_room.setText(names);
            }
        });
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        // The popup is shown before its rows are added; rows are appended to the visible layout
        // afterwards.
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 7, 112);
        for (int i = 0; i < listChanels.size(); i++) {
            final ChannelInfo channelInfo = listChanels.get(i);
            View item_lay = LayoutInflater.from(this).inflate(R.layout.item_channel, null);
            LinearLayout itemLayout = (LinearLayout) item_lay.findViewById(R.id.itemLayout);
            final TextView tv_channel = (TextView) item_lay.findViewById(R.id.tv_channel);
            // The initial colour follows each channel's current flag, blue when selected and black
            // otherwise, so earlier choices show on reopening.
            if (channelInfo.isSelect()) {
                tv_channel.setTextColor(getResources().getColor(R.color.common_text_color_blue));
            } else {
                tv_channel.setTextColor(getResources().getColor(jiguang.chat.R.color.black));
            }
            tv_channel.setText(channelInfo.getName());
            // Both references point at the entry at index i when the row was built; a click flips
            // its flag and recolours the row text to match.
            final int finalI = i;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (channelInfo.isSelect()) {
                        channelInfo.setSelect(false);
                        listChanels.get(finalI).setSelect(false);
                    } else {
                        listChanels.get(finalI).setSelect(true);
                        channelInfo.setSelect(true);
                    }
                    if (channelInfo.isSelect()) {
                        tv_channel.setTextColor(getResources().getColor(R.color.common_text_color_blue));
                    } else {
                        tv_channel.setTextColor(getResources().getColor(jiguang.chat.R.color.black));

                    }
                }
            });
            layout.addView(item_lay);
        }
        // Restores full window alpha on any dismissal, whether by cancel or confirm.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
}
