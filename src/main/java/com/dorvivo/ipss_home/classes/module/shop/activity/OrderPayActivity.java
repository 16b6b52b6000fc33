/*
 * Payment-method screen for an order: the user picks Alipay or WeChat, and confirming asks
 * OrderPayPresenter to submit the order id with that method. initPresenterComple reads the price,
 * exchange values, shop ids, order id and order kind from the extras and saves several of them to
 * shared preferences. It shows the total less any exchange amount, builds the presenter and
 * registers a receiver. Leaving by the title button or the back key returns to MyOrderActivity for
 * kind "0" or HKOrderActivity for kind "1", then finishes. A "finish" broadcast carrying message
 * "1" closes the screen, and onDestroy unregisters the receiver.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CountDownTimer;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IOrderPayView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.OrderPayPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IOrderPayPresenter;

import java.lang.reflect.Method;

/**
 * 支付
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActivity implements IOrderPayView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_price_new)
    private TextView tv_price_new;
    @Id(R.id.total_price)
    private TextView total_price;

    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;

    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;

    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;

    @Click
    @Id(R.id.tv_confirm)
    private TextView tv_confirm;

    /**
     * Created and registered in registerCustomBroadcastReceiver. It stays null if that never ran,
     * which the check in onDestroy allows for.
     */
    MyCustomBroadcastReceiver mMyCustomBroadcastReceiver;
    private String totalPrice;
    private String exchangePoints;
    /**
     * Passed untouched to the presenter, while exchangeAmount below is only used to lower the
     * displayed total.
     */
    private String exchangeAmounts;
    private String exchangeAmount;
    private String shopIds;

    //支付方式: alipayApp-支付宝，weixinApp-微信
    private String type;
    /**
     * Order kind from the "type" extra, not the payment method: "0" and "1" choose which order
     * list the back navigation opens.
     */
    private String types;

    private String orderId;
    private IOrderPayPresenter iOrderPayPresenter;


    @Override
    public void initView() {
        tvw_title.setText("选择支付方式");
        // Alipay is the starting choice, so confirming without tapping either row submits
        // "alipayApp".
        type = "alipayApp";
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            totalPrice = bundle.getString("totalPrice");
            exchangePoints = bundle.getString("exchangePoints");
            exchangeAmounts = bundle.getString("exchangeAmounts");
            exchangeAmount = bundle.getString("exchangeAmount");
            shopIds = bundle.getString("shopIds");
            orderId = bundle.getString("id");
            types = bundle.getString("type");
            // These values go to shared preferences so they remain stored after this activity and
            // its extras are gone. The writes happen only when the intent carries extras.
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "1", "1");
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "totalPrice", totalPrice);
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "id", orderId);
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "type", types);
            // Without an exchange amount, the total is shown formatted but with no currency
            // symbol.
            if (!StringUtil.isEmpty(totalPrice)) {
                total_price.setText("" + ArithUtil.formate2(Double.valueOf(totalPrice)));
            }

            // With both values present, this overwrites the text above with the symbol and the
            // difference. For example, totalPrice "100" and exchangeAmount "20" give the symbol
            // followed by formate2(80.0). Either value being non-numeric throws
            // NumberFormatException.
            if (!StringUtil.isEmpty(exchangeAmount) && !StringUtil.isEmpty(totalPrice)) {
                total_price.setText(this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(totalPrice) - Double.valueOf(exchangeAmount)));
            }
        }
        // Built even when there were no extras, in which case every argument after the two views
        // is null.
        iOrderPayPresenter = new OrderPayPresenter(this, this, types, exchangePoints, exchangeAmounts, shopIds);
        registerCustomBroadcastReceiver();
    }

    /**
     * 检测是否为鸿蒙系统
     */
    private boolean isHarmonyOS() {
        // Reads the OS brand through reflection on a vendor class. Any failure, such as that class
        // being absent, is caught and reported as false.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase((String) osBrand);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 处理鸿蒙系统对第三方应用启动的限制
     */
    private void handleHarmonyOSRestrictions() {
        if (isHarmonyOS()) {
            // 方法1：显示系统权限设置页面
            showHarmonyOSPermissionDialog();

            // 方法2：尝试使用华为特定的API
            try {
                Class<?> hwManager = Class.forName("com.huawei.android.os.HwPartPowerManager");
                Method method = hwManager.getMethod("allowBackgroundActivity", int.class, String.class);
                method.invoke(null, Process.myUid(), getPackageName());
            } catch (Exception e) {
                Log.e("HarmonyOS", "Cannot bypass restrictions", e);
            }
        }
    }

    /**
     * 显示鸿蒙系统权限设置对话框
     */
    private void showHarmonyOSPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限设置")
                .setMessage("检测到您的华为设备限制了微信启动，请进行以下设置：\n\n" +
                        "1. 前往「设置」>「应用」>「应用启动管理」\n" +
                        "2. 找到微信和本应用\n" +
                        "3. 关闭「自动管理」，开启「允许关联启动」和「允许后台活动」\n" +
                        "4. 返回「设置」>「应用」>「权限管理」\n" +
                        "5. 找到本应用，开启「后台弹出页面」权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openAppSettings();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openAppSettings() {

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                // A null or unknown kind just finishes, without opening an order list.
                if ("0".equals(types)) {
                    getToActivity(MyOrderActivity.class, null);
                } else if ("1".equals(types)) {
                    getToActivity(HKOrderActivity.class, null);
                }
                finish();
                break;
            // Both method rows share one handler, which tells them apart by view id.
            case R.id.rl_zfb:
                pay_select_onClick(view);
                break;
            case R.id.rl_wx:
                pay_select_onClick(view);
                break;
            case R.id.tv_confirm:
                // The button is disabled for five seconds before submitting, so repeated taps in
                // that window send no second submit.
                setBtnState(tv_confirm);
                // Sends the current payment-method choice, which is "alipayApp" unless a row was
                // tapped.
                iOrderPayPresenter.submit(orderId, type);
                break;
        }
    }

    //支付选择切换
    private void pay_select_onClick(View view) {
        // The tapped row's icon gets the chosen image and the other row's icon the unchosen one,
        // so exactly one shows as chosen after any tap.
        if (view.getId() == R.id.rl_zfb) {
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (view.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type = "weixinApp";
        }
    }

    //change img
    private void select_change_img(boolean bl, ImageView iv) {
        // The flag chooses between the two icon drawables: true for the chosen row, false for the
        // other.
        if (bl) {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(OrderPayActivity.this, msg);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the same order list as the title button, then finishes. The method returns
        // false for every key and never calls the superclass, so no default key handling runs from
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("0".equals(types)) {
                getToActivity(MyOrderActivity.class, null);
            } else if ("1".equals(types)) {
                getToActivity(HKOrderActivity.class, null);
            }
            finish();
        }
        return false;
    }

    /**
     * Used to register a custom broadcast receiver
     */
    private void registerCustomBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with action "finish" reach the receiver.
        filter.addAction("finish");
        mMyCustomBroadcastReceiver = new MyCustomBroadcastReceiver();
        registerReceiver(mMyCustomBroadcastReceiver, filter);
    }

    /**
     * custom broadcast receiver
     */
    public class MyCustomBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish")) {
                // Only the extra "message" equal to "1" closes the screen; any other message or a
                // missing one is ignored.
                if ("1".equals(intent.getStringExtra("message"))) {
                    finish();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        if (mMyCustomBroadcastReceiver != null) {
            // Unregistering here balances the registration made in initPresenterComple.
            unregisterReceiver(mMyCustomBroadcastReceiver);
        }
    }

    /**
     * 设置按钮的状态
     */
    private void setBtnState(final TextView txt) {
        //设置按钮不可点击
        txt.setClickable(false);
        // Greyed with sbc_header_text while disabled. After 5000 ms (ticks every 1000 ms do
        // nothing) onFinish makes it clickable again and restores sub_btn.
        txt.setBackgroundColor(this.getResources().getColor(R.color.sbc_header_text));
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                txt.setClickable(true);
                txt.setBackgroundColor(OrderPayActivity.this.getResources().getColor(R.color.sub_btn));
            }
        };
        timer.start();
    }
}
