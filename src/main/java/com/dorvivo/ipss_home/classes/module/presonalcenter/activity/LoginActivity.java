/*
 * Login screen that collects a property company (OrgBean), an account and a password, and signs in
 * through LoginPresenter, which reports back through the ILoginView methods here. A saved token
 * sends the user straight to MainActivity. The company is picked in ChooseComunityActivity under
 * request code 100 and saved as JSON. After sign-in, cacheLoginData stores the token and user
 * data, uploads the push registration id and stores the credentials, and loginJGIM signs in to the
 * JMessage chat service and caches that chat user locally.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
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
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ILoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.LoginPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ILoginPresenter;

import java.io.File;
import java.util.ArrayList;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ThreadUtil;

@Layout(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements ILoginView {

	@Id(R.id.tv_rent_account)
	private TextView tv_rent_account;

	@Id(R.id.tv_we)
	@Click
	private TextView tv_we;

	@Id(R.id.edt_account)
	private EditText edt_account;

	@Id(R.id.edt_pwd)
	private EditText edt_pwd;

	@Id(R.id.tv_forget_pwd)
	@Click
	private TextView tv_forget_pwd;

	@Id(R.id.tv_register)
	@Click
	private TextView tv_register;

	@Id(R.id.bt_login)
	@Click
	private Button bt_login;

	@Id(R.id.ll_rent)
	@Click
	private LinearLayout ll_rent;

	/**
	 * Whether the account and password are saved after login. It is checked on first launch and
	 * whenever saved account info exists.
	 */
	@Id(R.id.iv_check)
	private CheckBox iv_check;        //记住密码

	@Id(R.id.view)
	private View view;

	private ILoginPresenter iLoginPresenter;

	/**
	 * The selected property company. login() refuses to run while it is null, and its code is sent
	 * with the credentials.
	 */
	private OrgBean orgBean;         //物业公司

	@Id(R.id.iv_back)
	@Click
	private ImageView iv_back;

	@Override
	public void initView() {
		// sp_isFirstLogin stays empty until saveAccountAndPassword writes "false", so the box
		// starts checked only before the first saved login.
		if (StringUtil.isEmpty(SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_isFirstLogin"))) {
			iv_check.setChecked(true);
		}

		ll_rent.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);

		// The company name is shown only when saved account info also exists; otherwise the label
		// keeps its layout text.
		orgBean = SharedPrefrenceUtil.getOrgBean();
		String info = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo");
		if (!StringUtil.isEmpty(info)) {
			if (orgBean != null) {
				tv_rent_account.setText(orgBean.getName());
			} else {
				tv_rent_account.setText("");
			}
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		//回填账号密码
		String info = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo");
		// Saved info has the form "account&password". A password that itself contains "&" splits
		// into more than two parts, so neither field is filled.
		if (!StringUtil.isEmpty(info)) {
			iv_check.setChecked(true);
			String[] split = info.split("&");
			if (split != null && split.length == 2) {
				edt_account.setText(split[0]);
				edt_pwd.setText(split[1]);
			}
		} else {
			// With nothing saved, both fields are cleared, but the checkbox keeps its current
			// state.
			edt_account.setText("");
			edt_pwd.setText("");
		}
	}

	@Override
	public void initPresenterComple() {
		// A stored token means a session already exists, so this screen is skipped. The presenter
		// is still created below before the finish takes effect.
		String info = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_token_key");
		if (!StringUtil.isEmpty(info)) {
			getToActivity(MainActivity.class, null);
			finish();
		}

		iLoginPresenter = new LoginPresenter(this, this);
	}
	@Override
	public void onLick(View view) {
		// Dispatches on view id. The ids handled here match the fields marked @Click.
		switch (view.getId()) {
		case R.id.tv_forget_pwd:// 忘记密码
			getToActivity(ForgetPwdActivity.class, null);
			break;
		case R.id.tv_register:// 注册
			getToActivity(RegisterActivity.class, null);

			break;
		case R.id.bt_login:// 登录
			// The button stays disabled until showMession runs, which blocks repeated taps while a
			// request is pending.
			bt_login.setEnabled(false);
			login();

			break;
		case R.id.ll_rent:
			//选择物业
			iLoginPresenter.getCommunityList("");
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_we:
			iLoginPresenter.getCity();
			break;
		default:
			break;
		}
	}

	/**
	 * Validation runs in order (company, then account, then password) and stops at the first
	 * failure. Each failure goes through showMession, which also re-enables the login button.
	 */
	private void login() {
		if (orgBean == null) {
			showMession("请选择项目");
			return;
		}

		if (StringUtil.isEmpty(edt_account.getText().toString().trim())) {
			showMession("账号不能为空");
			return;
		}

		if (StringUtil.isEmpty(edt_pwd.getText().toString().trim())) {
			showMession("密码不能为空");
			return;
		}

		iLoginPresenter.toLogin(orgBean.getCode(), edt_account.getText().toString().trim(), edt_pwd.getText().toString().trim());
	}

	@Override
	public void ChooseCid(ArrayList<CommunityBean> list) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, ChooseComunityActivity.class);
		// Request code 100 must match the check in onActivityResult, or the chosen company is
		// never picked up.
		bundle.putSerializable("communityBean", list);
		bundle.putSerializable("orgBean", orgBean);
		bundle.putString("type", "1");
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}

	/**
	 * 保存登录的账号和密码
	 */
	public void saveAccountAndPassword() {
		//标记登陆过一次
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_isFirstLogin", "false");
		// The saved value is the trimmed account, then "&", then the trimmed password. That is the
		// format onResume splits back apart.
		if (iv_check.isChecked()) {
			SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_accountinfo", edt_account.getText().toString().trim() + "&" + edt_pwd.getText().toString().trim());
		} else {
			SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_accountinfo", "");
		}
	}

	@Override
	public void cacheLoginData(UserInfoBean userInfoBean, String token, String userinfo) {

		//保存登陆信息(token ///用户数据)
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", token);
		// sp_token_key is the key initPresenterComple checks on the next launch to skip this
		// screen.
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", userinfo);

		//上传极光id
		idString = JPushInterface.getRegistrationID(this);
		// The registration id can be empty before push registration completes, so the upload is
		// skipped in that case.
		if (!StringUtil.isEmpty(idString)) {
			iLoginPresenter.uploadJpush(idString);
		}

		//保存账号密码
		saveAccountAndPassword();
	}
	String idString = "";
	@Override
	public void loginJGIM(String userName, final String userPassword, final String niceName) {
		JMessageClient.login(userName, userPassword, new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				// Status 0 means success. Any other status is ignored, so no chat data is cached.
				if (status == 0) {

					updateInfo(niceName);

					SharePreferenceManager.setCachedPsw(userPassword);
					UserInfo myInfo = JMessageClient.getMyInfo();
					File avatarFile = myInfo.getAvatarFile();
					if (avatarFile != null) {
						SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
					} else {
						SharePreferenceManager.setCachedAvatarPath(null);
					}
					String userName = myInfo.getUserName();
					String appKey = myInfo.getAppKey();
					// A local UserEntry is created only when none exists for this user name and
					// app key, which avoids duplicate rows across logins.
					if (UserEntry.getUser(userName, appKey) == null) {
						UserEntry entry = new UserEntry(userName, appKey);
						entry.save();
					}
				}

			}
		});
	}

	private void updateInfo(String niceName) {

		// The nickname update runs on a worker thread via ThreadUtil.runInThread. Its result is
		// ignored and any exception is only printed.
		ThreadUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!StringUtil.isEmpty(niceName)) {
						UserInfo myInfo = JMessageClient.getMyInfo();
						if (myInfo != null) {
							myInfo.setNickname(niceName);
						} else {
							return;
						}
						JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
							@Override
							public void gotResult(int i, String s) {

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	@Override
	public void showMession(String message) {
		// This is also the error path for login, so the button is re-enabled on every message.
		bt_login.setEnabled(true);
		ToastUtil.show(this, message);
	}

	@Override
	public void goBack() {
		finish();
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
		// Both the request and result codes must be 100. Any other result, or a null Intent,
		// leaves the current company unchanged.
		if (requestCode == 100 && resultCode == 100) {
			if (data != null) {
				orgBean = (OrgBean) data.getSerializableExtra("bean");
				if (orgBean != null) {
					// Written under sp_companyId so the choice persists across launches.
					SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));
					tv_rent_account.setText(orgBean.getName());
				}
			}
		}

	}

	@Override
	public void upHwToekn() {
	}
}
