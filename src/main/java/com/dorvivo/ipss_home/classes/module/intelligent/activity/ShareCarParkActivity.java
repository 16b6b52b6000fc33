/*
 * Lets a resident share their parking space, or withdraw it. initData asks the presenter for the
 * current share state of the user's community, which relies on initPresenterComple having already
 * created the presenter. shareParkSuccess stores the returned bean and, when sharePark is "0",
 * shows the sharing form with a "share" button; otherwise it hides the form and turns the button
 * into a cancel action. submit validates the form in share mode and sends either a share request
 * or a cancel request. shareParkSubmitSuccess then flips the stored state and redraws through
 * shareParkSuccess. Wheel pickers fill in the booking type and the start and end hours (0 to 23),
 * and a license-keyboard broadcast and the back key both dismiss that keyboard.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IShareCarParkView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.ShareParkBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ShareCarParkPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IShareCarParkPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_park_car_share)
public class ShareCarParkActivity extends BaseActivity implements IShareCarParkView{
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.ll_detail)
    private LinearLayout llDetail;
    @Id(R.id.edt_name)
    private EditText edtName;
    @Id(R.id.edt_phone)
    private EditText edtPhone;
    @Id(R.id.edt_price)
    private EditText edtPrice;
    @Id(R.id.edt_price_outTime)
    private EditText edtPriceOutTime;
    @Id(R.id.ll_start_time)
    @Click
    private LinearLayout ll_start_time;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.ll_end_time)
    @Click
    private LinearLayout ll_end_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.ll_key_bord)
    @Click
    private LinearLayout ll_key_bord;

    @Id(R.id.bt_apply)
    @Click
    private Button bt_apply;

    private String roomIdString;
    private List<Integer> times;

    private String phone;

    /**
     * Broadcast action that the receiver registered in initView listens for; INPUT_LICENSE_KEY
     * names the extra carrying the entered plate text.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    private IShareCarParkPresenter iShareCarParkPresenter;
    private ShareParkBean shareParkBean ;
    private LicenseKeyboardUtil keyboardUtil ;
    /**
     * Both pickers are rebuilt on every tap rather than reused.
     */
    OptionsPickerView pvOptions1;
    OptionsPickerView pvOptions3;


    /**
     * Picker labels by index: 0 is free booking and 1 is deposit booking. type stores the chosen
     * index as the string "0" or "1", and stays null until the user picks one.
     */
    private List<String> types = new ArrayList<>();
    private String type;

    @Id(R.id.ll_type)
    @Click
    private LinearLayout llType;
    @Id(R.id.tv_type)
    private TextView tvType;

    @Id(R.id.edt_time_pre)
    private EditText edtTimePre;

    @Id(R.id.tv_time_pre_key)
    private TextView tvTimePreKey;

    @Id(R.id.edt_price_sure)
    private EditText edtPriceSure;
    @Id(R.id.ll_price_sure)
    private LinearLayout llPriceSure;
    @Id(R.id.view_price_sure)
    private View viewPriceSure;

    /**
     * Hours chosen in the picker; submit reads the displayed text instead of these fields.
     */
    private int startTime;
    private int endTime;
    /**
     * Hour choices for both time pickers; the picker index equals the hour, so index 9 yields 9.
     */
    private Integer[] selectTimes = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23};

    @Override
    public void initView() {
        tvw_title.setText("车位共享");
        IntentFilter intentFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // The receiver unregisters itself after the first broadcast, whatever it carries, so only
        // one completion is handled. The keyboard is hidden only when the license text is
        // non-empty.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);
                if (license != null && license.length()>0 ) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                ShareCarParkActivity.this.unregisterReceiver(this);
            }
        }, intentFilter);
        // Calls into the presenter, so iShareCarParkPresenter must already exist when initView
        // runs.
        initData();

    }

    @Override
    public void initPresenterComple() {
        iShareCarParkPresenter = new ShareCarParkPresenter(this,this);
    }
    private void initData(){
        types.add("免费预约");
        types.add("定金预约");
        // A fixed-size list view over selectTimes; it is only read, by the hour picker.
        times = Arrays.asList(selectTimes);
        CommunityBean communityBean = loadCommunityInfo();
        // An empty community id is sent when no community info is stored.
        String tenantCommunityId = "" ;
        if(communityBean != null){
            tenantCommunityId = communityBean.getId() ;
        }
        iShareCarParkPresenter.sharePark(tenantCommunityId);
    }


    @Override
    public void onLick(View v){
        super.onLick(v);
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_apply:
                submit();
                break;
            case R.id.ll_start_time:
                hintKeyboard();
                if (null != keyboardUtil) {
                    keyboardUtil.hideKeyboard();
                }
                // Argument 0 routes the picked hour to the start field; 1 (below) routes it to the
                // end field.
                initOptionPicker1(0);
                break;
            case R.id.ll_end_time:
                hintKeyboard();
                if (null != keyboardUtil) {
                    keyboardUtil.hideKeyboard();
                }
                initOptionPicker1(1);
                break;

            case R.id.ll_type:
                if (null != keyboardUtil) {
                    keyboardUtil.hideKeyboard();
                }
                initOptionPicker3();
                break;

        }
    }

    /**
     * Checks the form and sends either a share request (action "2") or a cancel request (action
     * "1"), depending on the current state. shareParkBean must already be loaded by
     * shareParkSuccess, otherwise nothing is sent.
     */
    private void submit(){
        if (shareParkBean == null) {
            return ;
        }

        String st = tv_start_time.getText().toString();
        String et = tv_end_time.getText().toString() ;


        String priceStr = edtPrice.getText().toString().trim();
        String priceOutTimeStr = edtPriceOutTime.getText().toString().trim() ;
        String preTime = edtTimePre.getText().toString().trim() ;
        String priceSure = edtPriceSure.getText().toString().trim() ;


        // Fields are validated only when the space is not yet shared; a cancel request needs no
        // form input. The first failing check shows its message and aborts.
        if("0".equals(shareParkBean.getSharePark())){
            if(StringUtil.isEmpty(priceStr)){
                showMession("请输入停车单价");
                return ;
            }
            if(StringUtil.isEmpty(type)){
                showMession("请选择预约类型");
                return ;
            }

            if(StringUtil.isEmpty(preTime)){
                showMession("请输入可提前预约时间");
                return ;
            }
            // The deposit is required only for deposit booking (type "1").
            if("1".equals(type)&&StringUtil.isEmpty(priceSure)){
                showMession("请输入提前预约定金");
                return ;
            }
            if(StringUtil.isEmpty(priceOutTimeStr)){
                showMession("请输入超时停车单价");
                return ;
            }
            if(StringUtil.isEmpty(st)){
                showMession("请选择开始时间");
                return ;
            }
            if(StringUtil.isEmpty(et)){
                showMession("请选择截止时间");
                return ;
            }
            // Both texts are non-empty by now and come only from the hour picker, so they parse as
            // 0 to 23. Equal hours pass, for example 8 and 8, while 9 against 8 is rejected.
            if(Integer.parseInt(st) > Integer.parseInt(et)){
                showMession("开始时间不能晚于授权截止时间");
                return ;
            }
        }



        if("0".equals(shareParkBean.getSharePark())){
            // Share request with action "2": the range is sent as "start-end", for example "8-18".
            // preTime goes into the first slot for free booking and into the second for deposit
            // booking, with the other slot "". Name and phone come from the loaded bean, not from
            // the edit fields.
            iShareCarParkPresenter.submit(shareParkBean.getId(),shareParkBean.getName(),shareParkBean.getMobilePhone(),"2",st+"-"+et,type,"0".equals(type)? preTime:"","1".equals(type)? preTime:"",priceSure,priceStr,priceOutTimeStr);
        }else {
            // Cancel request with action "1", carrying only the bean's id and name; every other
            // argument is empty.
            iShareCarParkPresenter.submit(shareParkBean.getId(),shareParkBean.getName(),"","1","","","","","","","");
        }

    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this,mession);
    }

    @Override
    public void shareParkSuccess(ShareParkBean shareParkBean) {
        // Kept for submit and shareParkSubmitSuccess; until this runs, submit does nothing.
        this.shareParkBean = shareParkBean ;
        edtName.setText(shareParkBean.getName());
        edtPhone.setText(shareParkBean.getMobilePhone());
        if("0".equals(shareParkBean.getSharePark())){
            llDetail.setVisibility(View.VISIBLE);
            bt_apply.setText("分享");
        }else {
            llDetail.setVisibility(View.GONE);
            bt_apply.setText("取消分享");
        }
    }

    @Override
    public void shareParkSubmitSuccess() {
        // Toggles the state after a successful request: "0" becomes "1", and any other value
        // becomes "0". The view is then redrawn for the new state.
        if("0".equals(shareParkBean.getSharePark())){
            shareParkBean.setSharePark("1");
        }else {
            shareParkBean.setSharePark("0");
        }
        shareParkSuccess(shareParkBean);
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
    public void back() {
        finish();
    }


    private void initOptionPicker3() {
        pvOptions3 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // This local type shadows the field; the field receives the index as text, "0" or
                // "1".
                String type = types.get(options1);
                tvType.setText(type);
                ShareCarParkActivity.this.type = options1+"";
                // Free booking hides the deposit row and measures advance time in minutes; deposit
                // booking shows the deposit row and measures it in hours.
                if(options1 == 0){
                    llPriceSure.setVisibility(View.GONE);
                    viewPriceSure.setVisibility(View.GONE);
                    tvTimePreKey.setText("可提前预约时间(分)");
                }else if(options1 ==1){
                    llPriceSure.setVisibility(View.VISIBLE);
                    viewPriceSure.setVisibility(View.VISIBLE);
                    tvTimePreKey.setText("可提前预约时间(时)");

                }
            }
        })
                .setTitleText("请选预约类型")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setCyclic(false,false,false)
                .build();

        pvOptions3.setPicker(types);
        pvOptions3.show();
    }

    private void initOptionPicker1(int timeType) {

        pvOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label is written as a plain number with no leading zero, so hour 9 shows as
                // "9". That is the text submit later parses.
                int time = times.get(options1);
                if(timeType == 0){
                    tv_start_time.setText(""+time);
                    startTime = time ;
                }else {
                    tv_end_time.setText(""+time);
                    endTime = time ;
                }


            }
        })
                .setTitleText(timeType==0? "请选开始时间":"请选结束时间")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setCyclic(false,false,false)
                .build();

        pvOptions1.setPicker(times);
        pvOptions1.show();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the license keyboard is showing, back only hides it. super.onKeyDown is skipped, so
        // its default back handling does not run for this press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
