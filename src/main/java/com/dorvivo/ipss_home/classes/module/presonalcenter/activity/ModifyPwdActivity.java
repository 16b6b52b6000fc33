/*
 * Change-password screen that checks the old password, new password and confirmation locally, then
 * passes all three to ModifyPwdPresenter. The presenter reports back through showMession, which
 * re-enables the submit button, and through back, which closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IModifyPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ModifyPwdPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IModifyPwdPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements IModifyPwdView{

	@Id(R.id.id_title)
	private TextView tvw_title;
	
	@Id(R.id.edt_old_pwd)
	private EditText edt_old_pwd;
	
	@Id(R.id.edt_pwd)
	private EditText edt_pwd;
	
	@Id(R.id.edt_pwd_again)
	private EditText edt_pwd_again;
	
	@Id(R.id.id_title_menu)
	@Click
	private ImageView ivw_left;
	
	@Id(R.id.bt_submit)
	@Click
	private Button bt_submit;
	
	private IModifyPwdPresenter iModifyPwdPresenter;
	
	@Override
	public void initView() {
		tvw_title.setText("修改密码");
	}
	
	@Override
	public void initPresenterComple() {
		iModifyPwdPresenter = new ModifyPwdPresenter(this);
	}
	@Override
	public void onLick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:
			// Disabled until showMession runs. Every validation failure in submit ends there, so
			// the button never stays locked after a rejected input.
			bt_submit.setEnabled(false);
			submit();
			break;
		case R.id.id_title_menu:
			finish();
			break;
		}
	}
	
	/**
	 * Checks run in order: old password, new password, confirmation, then equality. Only the first
	 * failing check is reported. All values are trimmed, so whitespace-only input counts as empty.
	 */
	private void submit(){
		String oldPwd = edt_old_pwd.getText().toString().trim();
		String newPwd = edt_pwd.getText().toString().trim();
		String userPwd = edt_pwd_again.getText().toString().trim();
		if(StringUtil.isEmpty(oldPwd)){
			showMession("旧密码不能为空");
			return;
		}
		if(StringUtil.isEmpty(newPwd)){
			showMession("新密码不能为空");
			return;
		}
		if(StringUtil.isEmpty(userPwd)){
			showMession("确认密码不能为空");
			return;
		}
		// The comparison uses trimmed text, so " abc" and "abc " count as equal.
		if(!newPwd.equals(userPwd)){
			showMession("两次输入密码不一致");
			return;
		}
		
		iModifyPwdPresenter.modifyPasswordOtp(oldPwd, newPwd, userPwd);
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
		AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
	}

	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}
}
