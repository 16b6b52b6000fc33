/*
 * Landing page for three payment entries, each routed through getToActivity. That method checks
 * login through loadUserInfo and authentication through MApplication.userIsValidate before
 * starting the target page. When a check fails, it shows a prompt instead. The prompt offers to
 * open LoginActivity or UserServiceValidateActivity through an OKListener. All prompts share the
 * one dialog field: it is built only when null, reused as-is while held, and set back to null when
 * either listener cancels it.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_life_payment)
public class LifePaymentActivity extends BaseActivity {
    /**
     * 提示框
     */
    public Dialog dialog = null;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.llt_pay_for_property)
    private LinearLayout llt_pay_for_property;//物业费交费

    @Click
    @Id(R.id.llt_parking_fee)
    private LinearLayout llt_parking_fee; // 停车费交费

    @Click
    @Id(R.id.llt_pre_pay_property)
    private LinearLayout llt_pre_pay_property;//物业预交费

    /**
     * Replaced by loadUserInfo on each gated click; a null result is treated as not logged in.
     */
    UserInfoBean userInfoBean = new UserInfoBean();


    @Override
    public int statusBarTintResource() {
        return R.color.main_bg;
    }

    @Override
    public void initView() {
        tvw_title.setText("生活缴费");
    }
    @Override
    public void initPresenterComple() {
    }

    @Override
    public void onLick(View v) {
        // All three entries use these flags, both true, so each of them requires login and
        // authentication.
        Boolean needLogin = true;
        Boolean needValidate = true;
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.llt_pay_for_property:
                getToActivity(PayPropertyActivity.class, null, needLogin, needValidate);
                break;
            case R.id.llt_parking_fee:
                getToActivity(ParkingPaymentActivity.class, null, needLogin, needValidate);
                break;
            case R.id.llt_pre_pay_property:
                getToActivity(PrePropertyPaymentActivity.class, null, needLogin, needValidate);
                break;
        }
    }

    /**
     * Builds the single-button notice only when no dialog is held; otherwise the dialog already
     * held is shown again.
     */
    public void showMessage() {
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this, "温馨提示",
                    "正在建设中", "确定", cancelClickListener);
        }
        showDialog(dialog);

    }

    /**
     * 操作：取消提示框
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the field after cancel lets the next prompt be built with its own text
            // instead of reusing this one.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 操作：显示提示框
     *
     * @param dialog 需要显示的提示框
     */
    public void showDialog(Dialog dialog) {
        // Skips show when the dialog is already visible, so repeated taps do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 描述：页面跳转
     *
     * @param cls         被跳转的activity
     * @param data        需要携带的参数
     * @param needLogin   是否需要登录
     * @param needValidate 是否需要认证
     */
    private void getToActivity(Class<? extends BaseActivity> cls, Bundle data, Boolean needLogin, Boolean needValidate){
        // Login is checked first, and authentication only for logged-in users, so a user who lacks
        // both sees only the login prompt.
        if (needLogin){
            userInfoBean = loadUserInfo();
            if (userInfoBean == null){
                if (dialog == null) {
                    // The OK target opens LoginActivity with isFinish true, so this page closes as
                    // login opens; the authentication prompt passes false and keeps it.
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
                }
                showDialog(dialog);
                return;
            }
            if (needValidate) {
                if (!MApplication.userIsValidate) {//未认证
                    if (dialog == null) {
                        dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对本项目认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
                    }
                    showDialog(dialog);
                    return;
                }
            }
        }
        // Reached only when every required check has passed, or when needLogin is false.
        startActivityDefault(cls, data);
    }
    /**
     * Click handler for a prompt's confirm button; it holds the page to open and whether this page
     * should finish afterwards.
     */
    class OKListener implements View.OnClickListener {

        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Starts the target first, then cancels and clears the shared dialog so a later prompt
            // builds a fresh one.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(LifePaymentActivity.this, activity);
            // Extras are copied only when a bundle is given; onClick always passes null, so the
            // target starts with no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Finishing here closes LifePaymentActivity itself, since finish is resolved on the
            // enclosing activity.
            if (isFinish) {
                finish();
            }
        }
    }

}
