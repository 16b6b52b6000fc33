/*
 * Registers a user from a phone number, an SMS code and a password typed twice, after the user has
 * chosen a project (OrgBean). Tapping the rent row or the browse link asks RegisterPresenter for
 * communities. ChooseCid then opens ChooseComunityActivity with request code 100, and
 * onActivityResult stores the returned bean. register() checks the fields locally and calls
 * validatePhoneNo; the final register call is made in submit(), which is reached through
 * IRegisterView. The register button is disabled on tap, and each local failure path turns it back
 * on, most of them through showMession.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeCount;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.RegisterPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPresenter;

import java.util.ArrayList;

/**
 * 注册
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements IRegisterView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.tv_rent)
    private TextView tv_rent;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.edt_phone)
    private EditText edt_phone;

    @Id(R.id.edt_code)
    private EditText edt_code;

    @Id(R.id.edt_pwd)
    private EditText edt_pwd;

    @Id(R.id.edt_pwd_again)
    private EditText edt_pwd_again;

    @Id(R.id.view)
    private View view;

    @Click
    @Id(R.id.tv_get_code)
    private TextView tv_get_code;

    @Click
    @Id(R.id.bt_register)
    private Button bt_register;

    @Click
    @Id(R.id.ll_rent)
    private LinearLayout ll_rent;

    @Click
    @Id(R.id.id_over)
    private TextView id_over;

    @Click
    @Id(R.id.tv_login)
    private TextView tv_login;

    /**
     * Created in initPresenterComple; every click handler that uses it assumes that method has
     * already run.
     */
    private IRegisterPresenter iRegisterPresenter;

    //置灰定时器
    private TimeCount timeCount;

    //类型  1-租住模式   2-随便浏览
    private String type;

    //项目
    private OrgBean orgBean;

    /**
     * Reuses the shared head's id_over text as a browse action in a highlight colour, and makes
     * it, the rent row and the extra view visible.
     */
    @Override
    public void initView() {

        tvw_title.setText("注册");
        id_over.setText("浏览一下");
        id_over.setVisibility(View.VISIBLE);
        id_over.setTextColor(Color.parseColor("#00b0f0"));
        ll_rent.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Reads type before building the presenter. With no extras, type stays null, which onKeyDown
     * treats as not rent mode.
     */
    @Override
    public void initPresenterComple() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            type = bundle.getString("type");
        }

        iRegisterPresenter = new RegisterPresenter(this, this);
    }

    @Override
    public void onLick(View v) {

        switch (v.getId()) {

            case R.id.id_title_menu:
                finish();
                break;

            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.bt_register:
                // Disabled before validation so a double tap cannot start two registrations; it is
                // enabled again by showMession or by the phone-check branch.
                bt_register.setEnabled(false);
                register();
                break;

            case R.id.ll_rent:

                // Set before the request because ChooseCid forwards the current type to the
                // community chooser.
                type = "1";

                iRegisterPresenter.getCommunityList("");
                break;

            case R.id.id_over:
                type = "2";
                iRegisterPresenter.getCommunityList("");
                break;

            case R.id.tv_login:
                // ActivityTask finishes the other tracked activities except this one; login is
                // then started and this screen closed.
                ActivityTask.getInstance().finishOtherActivity(RegisterActivity.class);
                getToActivity(LoginActivity.class, null);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {

        //请选择项目
        if (null == orgBean) {
            // A project is required because its code is sent with the request; showMession also
            // re-enables the button disabled in onLick.
            showMession("请选择项目");
            return;
        }

        //检测手机号码
        if (!checkPhoneNo()) {
            // checkPhoneNo reports through ToastUtil directly, not showMession, so the button has
            // to be re-enabled here by hand.
            bt_register.setEnabled(true);
            return;
        }

        //检测验证码是否为空
        if (StringUtil.isEmpty(edt_code.getText().toString().trim())) {
            showMession("验证码不能为空");
            return;
        }

        //密码为空
        if (StringUtil.isEmpty(edt_pwd.getText().toString().trim())) {
            showMession("密码不能为空");
            return;
        }

        //确认密码为空
        if (StringUtil.isEmpty(edt_pwd_again.getText().toString().trim())) {
            showMession("确认密码不能为空");
            return;
        }

        //密码一致性
        if (!edt_pwd.getText().toString().trim().equals(edt_pwd_again.getText().toString().trim())) {

            // Both sides are trimmed first, so "abc " and "abc" count as equal. Once this passes,
            // only the project code, phone and code go to validatePhoneNo; the passwords are read
            // again in submit.
            showMession("两次输入密码不一致");
            return;
        }

        //校验手机号码
        iRegisterPresenter.validatePhoneNo(orgBean.getCode(),edt_phone.getText().toString().trim(),edt_code.getText().toString().trim());
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        // Same project precondition as register, since the code request also carries the project
        // code.
        if(null == orgBean){
            showMession("请选择项目");
            return;
        }

        // checkPhoneNo has already shown its own toast on failure.
        if (!checkPhoneNo()) {
            return;
        }

        // A new TimeCount replaces the field on every request, so cancelTimer can only reach the
        // latest one. It is started before the request is sent, and cancelTimer is the view
        // callback that stops it.
        timeCount = new TimeCount(60000, 1000, tv_get_code, edt_phone);
        timeCount.startTime();

        iRegisterPresenter.getCode(orgBean.getCode(),edt_phone.getText().toString().trim());
    }

    /**
     * The null check covers a call made before any code was requested. onFinish is run before
     * cancel so the finish handling happens now instead of waiting out the timer.
     */
    @Override
    public void cancelTimer() {

        if (null != timeCount) {

            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    /**
     * 校验手机号码
     */
    public boolean checkPhoneNo() {

        // Checks run in order: empty, then length, then format. For example, "138123" fails at the
        // length step with 6 characters, so only an 11-character trimmed value ever reaches
        // checkMobileNumber. It returns true only when all three pass.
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

    /**
     * Reached through IRegisterView rather than from a click. register() has already required
     * orgBean and matching passwords, but the field values are read again here.
     */
    @Override
    public void submit() {

        iRegisterPresenter.register(orgBean, edt_phone.getText().toString().trim(), edt_pwd.getText().toString().trim(),edt_code.getText().toString().trim());
    }

    //选择小区
    @Override
    public void ChooseCid(ArrayList<CommunityBean> list) {

        // Packs the community list, the current orgBean (which may still be null) and type.
        // Request code 100 is the one onActivityResult waits for.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ChooseComunityActivity.class);
        bundle.putSerializable("communityBean", list);
        bundle.putSerializable("orgBean", orgBean);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void showMession(String mession) {

        // Every message re-enables the register button, including messages that come from the code
        // request.
        bt_register.setEnabled(true);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In rent mode, back also opens SelectOrgActivity with type "0", which there leads to
        // MainActivity after a community is picked. super still handles the key, so this screen
        // goes back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if("1".equals(type)){
                Bundle bundle = new Bundle();
                bundle.putString("type","0");
                getToActivity(SelectOrgActivity.class,bundle);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SelectOrgActivity returns result code 100 with the project under "bean"; the label
        // changes only when that bean is present.
        if (requestCode == 100 && resultCode == 100) {

            if (null != data) {
                orgBean = (OrgBean) data.getSerializableExtra("bean");
                if(null != orgBean){
                    tv_rent.setText(orgBean.getName());
                }
            }
        }
    }

}
