/*
 * Final step of password recovery: it takes a new password twice and sends it together with the
 * phone, code and organisation code that arrive in the intent extras. submit() checks the two
 * entries locally and then calls RetrievePresenter.setPassword. bt_submit is disabled on tap, and
 * showMession re-enables it on any failure. back() lets the presenter close the screen through
 * IRetrieveView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRetrieveView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.RetrievePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRetrievePresenter;

/**
 * 找回密码
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_retrieve_pwd)
public class RetrieveActivity extends BaseActivity implements IRetrieveView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.edt_pwd)
    private EditText edt_pwd;

    @Id(R.id.edt_pwd_again)
    private EditText edt_pwd_again;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Click
    @Id(R.id.tv_login)
    private TextView tv_login;

    private IRetrievePresenter iRetrievePresenter;

    //手机号
    private String phone;
    //验证码
    private String code;
    /**
     * Read together with phone and code in initPresenterComple; all three stay null when the
     * intent has no extras and are passed to setPassword as they are.
     */
    private String orgCode;

    @Override
    public void initView() {
        tvw_title.setText("找回密码");
    }

    @Override
    public void initPresenterComple() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            orgCode = bundle.getString("orgCode");
        }

        // Built after the extras are read, so the values are in place before any submit.
        iRetrievePresenter = new RetrievePresenter(this,this);
    }

    @Override
    public void onLick(View v) {

        switch (v.getId()) {

            case R.id.id_title_menu:
                finish();
                break;

            case R.id.bt_submit:
                // Disabled before checking so repeated taps cannot send twice; each failure path
                // below re-enables it through showMession.
                bt_submit.setEnabled(false);
                submit();
                break;

            case R.id.tv_login:

                // Asks ActivityTask to finish the other activities, keeping LoginActivity; this
                // screen does not start login itself.
                ActivityTask.getInstance().finishOtherActivity(LoginActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 提交密码
     */
    public void submit() {

        // Both entries are trimmed, so surrounding spaces never count towards the password or the
        // match.
        String pwd = edt_pwd.getText().toString().trim();
        String pwd_again = edt_pwd_again.getText().toString().trim();

        if (StringUtil.isEmpty(pwd)) {
            showMession("请输入新密码");
            return;
        }

        if (StringUtil.isEmpty(pwd_again)) {
            showMession("请输入确认密码");
            return;
        }

        // Checked only after both are known to be non-empty, so this message appears only for two
        // different, filled-in values.
        if (!pwd.equals(pwd_again)) {
            showMession("新密码和确认密码不一致");
            return;
        }

        // Argument order is organisation code, phone, new password, then verification code.
        iRetrievePresenter.setPassword(orgCode,phone, pwd,code);
    }

    @Override
    public void back() {

        // Called by the presenter through IRetrieveView once it decides to close the screen.
        finish();
    }

    @Override
    public void showMession(String mession) {

        // Re-enabling here is what lets the user retry after any failed check or request message.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {

        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }
}
