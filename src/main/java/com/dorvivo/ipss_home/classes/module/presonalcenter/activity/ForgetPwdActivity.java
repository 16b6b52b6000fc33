/*
 * Drives the first step of password recovery: choosing a project, requesting a verification code
 * for a phone number and sending both to the presenter for validation. A tap on the project row
 * asks the presenter for the community list, which comes back through ChooseCid and opens
 * ChooseComunityActivity for a result. The OrgBean returned in onActivityResult is kept in
 * orgBean, stored as JSON in shared preferences and shown in tv_rent. Both getCode() and next()
 * need that OrgBean, whose code is sent with the phone number, and both check the number with
 * checkPhoneNo() first.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeCount;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IForgetPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ForgetPwdPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IForgetPwdPresenter;

import java.util.ArrayList;

/**
 * @Introduce 忘记密码
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements IForgetPwdView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_rent)
    private TextView tv_rent;
    @Click
    @Id(R.id.ll_rent)    //租住物业
    private LinearLayout ll_rent;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_code)
    private EditText edt_code;
    @Click
    @Id(R.id.tv_get_code)
    private TextView tv_get_code;
    @Click
    @Id(R.id.tv_login)
    private TextView tv_login;
    @Click
    @Id(R.id.bt_next)
    private Button bt_next;

    /**
     * Countdown for the get-code control; replaced by a new instance on each accepted code request
     * and stopped through cancelTimer().
     */
    private TimeCount timeCount;
    private IForgetPwdPresenter iForgetPwdPresenter;
    /**
     * Project picked in ChooseComunityActivity; stays null until a result arrives, and while it is
     * null both getCode() and next() stop with a prompt.
     */
    private OrgBean orgBean;
    @Id(R.id.view)
    private View view;

    @Override
    public void initView() {
        // Makes the project row and the separate view visible; without the row no project could be
        // picked and every step would stop at the project check.
        tvw_title.setText("找回密码");
        ll_rent.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenterComple() {
        iForgetPwdPresenter = new ForgetPwdPresenter(this, this);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:   //下一步
                next();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_rent:    //选择项目
                // The community list arrives later through ChooseCid, which opens the chooser.
                iForgetPwdPresenter.getCommunityList("");
                break;
            case R.id.tv_get_code:   //获取验证码
                getCode();
                break;
            case R.id.tv_login:    //去登录
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Checks run in the order project, phone, code, and the first failure toasts and returns
        // before any request is made.
        if (orgBean == null) {
            showMession("请选择项目");
            return;
        }
        if (!checkPhoneNo()) {
            return;
        }
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            showMession("手机号码不能为空");
            return;
        }
        if (StringUtil.isEmpty(edt_code.getText().toString().trim())) {
            showMession("验证码不能为空");
            return;
        }
        iForgetPwdPresenter.validatePhoneNo(orgBean.getCode(), edt_phone.getText().toString().trim(), edt_code.getText().toString().trim());
    }

    /**
     * 获取验证码
     */

    private void getCode() {
        if (orgBean == null) {
            showMession("请选择项目");
            return;
        }
        // The countdown (60000 ms in total, ticking every 1000 ms) starts before the code request
        // is sent; cancelTimer() gives the presenter a way to stop it.
        if (checkPhoneNo()) {
            timeCount = new TimeCount(60000, 1000, tv_get_code, edt_phone);
            timeCount.startTime();
            iForgetPwdPresenter.getCode(orgBean.getCode(), edt_phone.getText().toString().trim());
        }
    }


    @Override
    public void cancelTimer() {
        // Null until the first code request. onFinish() is called directly before cancel(), so
        // whatever the countdown does at its normal end also runs when it is stopped early.
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    /**
     * Rejects in order an empty number, a trimmed length other than exactly 11, then a number
     * failing StringUtil.checkMobileNumber; each rejection shows its own toast and returns false.
     * For example "1380013800" has 10 characters and fails the length check.
     */
    public boolean checkPhoneNo() {
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "手机号为空");
            return false;
        } else if (edt_phone.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "手机号长度错误");
            return false;
        } else if (!StringUtil.checkMobileNumber(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "手机号格式错误");
            return false;
        }
        return true;
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void ChooseCid(ArrayList<CommunityBean> list) {
        // Passes the community list, the current orgBean (null on the first pick) and type "1" to
        // the chooser; request code 100 is the one onActivityResult checks for.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(ForgetPwdActivity.this, ChooseComunityActivity.class);
        bundle.putSerializable("communityBean", list);
        bundle.putSerializable("orgBean", orgBean);
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void showMession(String show) {
        ToastUtil.show(this, show);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100: the request code matches ChooseCid and the chooser must set
        // result code 100, so a back press with the default cancelled result leaves the selection
        // unchanged.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                // A result without the "bean" extra sets orgBean to null; only a non-null bean is
                // saved under "sp_companyId" and shown.
                orgBean = (OrgBean) data.getSerializableExtra("bean");
                if (orgBean != null) {
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));
                    tv_rent.setText(orgBean.getName());
                }
            }
        }
    }
}
