/*
 * Shows the signed-in user's profile and lets the user edit the nickname, email, phone and avatar,
 * view a QR code of the user id, log out, or cancel the account. initPresenterComple creates the
 * presenter and requests the profile, which comes back through initInfo. The user then edits, and
 * saveInfo validates the fields and submits them through saveData. The edit/save button keeps its
 * mode in its tag. selectedPhotos is filled by onActivityResult and read by saveInfo. Logout and
 * finishActivity both end the JMessage session, blank the stored login keys, open LoginActivity
 * and finish every other activity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ImgCompass;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SnackBarUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding.EncodingHandler;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPersonInfoView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PersonInfoPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPersonInfoPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.SharePreferenceManager;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 个人资料页
 * 
 */
@Layout(R.layout.activity_preson_info)
@Head(R.layout.activity_head)
public class PersonInfoActivity extends BaseActivity implements IPersonInfoView {

	// 点击事件
	@Click
	@Id(R.id.id_over) // 编辑按钮
	private TextView id_over;
	@Id(R.id.id_title)
	private TextView tvw_title;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Click
	@Id(R.id.circle_img)
	private CircleImageView circle_img;
	@Click
	@Id(R.id.ivw_code)
	private ImageView ivw_code;
	@Id(R.id.contentLayout)
	private LinearLayout contentLayout;
	/**
	 * Avatar paths returned by the photo picker. Each successful pick replaces the contents. The
	 * list is also passed back to the picker as its preselection, and saveInfo compresses it for
	 * upload when it is non-empty.
	 */
	private ArrayList<String> selectedPhotos = new ArrayList<>();
	@Click
	@Id(R.id.ll_modify_pwd)
	private LinearLayout ll_modify_pwd; // 修改密码
	@Click
	@Id(R.id.ll_exit)
	private LinearLayout ll_exit; // 退出
	@Click
	@Id(R.id.ll_cancellation)
	private LinearLayout ll_cancellation; // 注销

	@Id(R.id.tv_name)
	private TextView tv_name; // 真实姓名
	@Id(R.id.tv_nickname)
	private TextView tv_nickname; // 昵称
	@Id(R.id.tv_email)
	private TextView tv_email; // 邮箱
	@Id(R.id.tv_phone)
	private TextView tv_phone; // 手机号码
	/**
	 * At most one QR popup exists, because showImage dismisses and drops any earlier one before
	 * building a new one.
	 */
	private PopupWindow popupWindow; // 头像二维码弹框
	/**
	 * Account-cancellation confirm dialog. showMessage reuses it while it is non-null, and both
	 * listeners set it to null after cancelling it, so the next request builds a new one.
	 */
	private Dialog dialog;

	private IPersonInfoPresenter iPersonInfoPresenter;

	/**
	 * 二维码弹框点击事件
	 */
	private View.OnClickListener llt_all_dimiss_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};
	/**
	 * Closes and drops the confirm dialog without cancelling the account.
	 */
	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
		}
	};
	/**
	 * Sends the cancellation request to the presenter first, then closes and drops the dialog.
	 */
	View.OnClickListener sureClickListener = new View.OnClickListener() {// 确定方法
		@Override
		public void onClick(View view) {
			iPersonInfoPresenter.cancellationAccount();
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
		}
	};

	@Override
	public void initView() {
		// Kept disabled until edit mode is switched on in onLick, so tapping the avatar does not
		// open the picker while viewing.
		circle_img.setEnabled(false);// 暂时设为不可编辑
		tvw_title.setText("个人资料");
		id_over.setVisibility(View.VISIBLE);
		id_over.setText("编辑");
		// The tag must be set here because onLick unboxes it with an int cast, and a null tag
		// would throw a NullPointerException.
		id_over.setTag(0);// 0表示用户点击的为编辑
	}

	@Override
	public void initPresenterComple() {
		// Creates the presenter before any click handler uses it; the profile data arrives later
		// through initInfo.
		iPersonInfoPresenter = new PersonInfoPresenter(this);
		iPersonInfoPresenter.getPersonInfo();
	}

	@Override
	public void onLick(View v) {
		switch (v.getId()) {
			case R.id.id_over: // 编辑或保存按钮
				// 当前未编辑
				int id_over_tag = (int) id_over.getTag();
				// Tag 0 switches to edit mode by enabling the fields and setting tag 1. Any other
				// tag value triggers a save.
				if (id_over_tag == 0) {
					id_over.setTag(1);
					id_over.setText("保存");
					// 可以编辑
					tv_nickname.setEnabled(true);
					tv_email.setEnabled(true);
					tv_phone.setEnabled(true);
					circle_img.setEnabled(true);
				} else {
					// Disabled so repeated taps cannot submit twice. showErroeMsg turns it back on
					// when validation or the request fails.
					id_over.setEnabled(false);
					saveInfo();
				}
				break;

			case R.id.ll_modify_pwd:
				// 跳转修改密码页面
				PersonInfoActivity.this.getToActivity(ModifyPwdActivity.class, null);
				break;

			case R.id.id_title_menu:
				finish();
				break;

			case R.id.ivw_code:
				showImage();
				break;

			// Logout order: tell the presenter, end the JMessage session, blank the stored keys,
			// then open the login page. finishOtherActivity then closes everything except
			// LoginActivity, so Back cannot return here.
			case R.id.ll_exit:
				// 退出登录
				iPersonInfoPresenter.exitOtp();
				//登出Im
				loginOutSuccess();
				onClearCache();
				PersonInfoActivity.this.getToActivity(LoginActivity.class, null);
				ActivityTask.getInstance().finishOtherActivity(LoginActivity.class);
				break;

			case R.id.ll_cancellation:
				// 注销
				showMessage();
				break;

			case R.id.circle_img:
				ivw_add_img_onClick();
				break;

			default:
				break;
		}
	}

	/**
	 * 展示二维码图片
	 */
	private void showImage() {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// Builds a new view on each call, because the previous popup was discarded above.
			View view =
					LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.popwin_person_info_code, null);
			// 整体布局
			LinearLayout llt_all = (LinearLayout) view.findViewById(R.id.llt_all);
			// 二维码图片
			ImageView ivw_code_show = (ImageView) view.findViewById(R.id.ivw_code_show);
			// 设置点击退出的效果
			llt_all.setOnClickListener(llt_all_dimiss_onClick);
			// 获取用户信息
			UserInfoBean userInfoBean = loadUserInfo();
			// 获取屏幕宽度
			int screenWith = ScreenUtils.getScreenWidth(this);
			// The QR side is the screen width less ScreenUtils.dp2px(10f). For example, a width of
			// 1080 with dp2px returning 30 gives a 1050-pixel code.
			int fixWith = screenWith - ScreenUtils.dp2px(10f);
			// Encodes the id from the stored user info. If any step throws, the empty catch
			// swallows it and no popup appears.
			Bitmap bitmap = EncodingHandler.createQRCode(userInfoBean.getId(), fixWith);

			// 设置二维码
			ivw_code_show.setImageBitmap(bitmap);

			popupWindow = new PopupWindow(PersonInfoActivity.this);
			popupWindow.setContentView(view);
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// The 0xB0 alpha draws a black backdrop at about 69% opacity behind the code.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			// The popup is full screen and centred with no offset. ivw_code only supplies the
			// window to attach to, and tapping llt_all dismisses it.
			popupWindow.showAtLocation(ivw_code, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
		}

	}

	/**
	 * 添加图片
	 */
	private void ivw_add_img_onClick() {
		// Missing permissions on the first attempt, detected by the absent CAMERA flag, show an
		// explanation snackbar and a HiPermission request. In every other case the code goes
		// straight to isNeedApply, which leads either to applyStorageManage or to the picker.
		if (!hasPersimmions(PIC)) {
			String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "CAMERA");
			Log.e("tag", "STORAGEKey=============" + str);
			if (str.isEmpty()) {
				// Explains why the camera and storage permissions are needed; the callbacks below
				// dismiss it.
				final Snackbar snackbar = SnackBarUtil.create(PersonInfoActivity.this, contentLayout,
						"摄像头、保存文件、读取文件权限说明", "该功能需要获取摄像头、保存文件、读取文件权限权限,用于拍照、读取相册图片");
				snackbar.show();
				List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
				permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件权限",
						R.drawable.permission_ic_storage));
				permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头权限",
						R.drawable.permission_ic_camera));
				permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE
						, "保存文件权限", R.drawable.permission_ic_storage));
				HiPermission.create(PersonInfoActivity.this)
						.title("亲爱的用户")
						.permissions(permissionItems)
						.filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))
						.animStyle(R.style.PermissionAnimScale)
						.msg("该功能需要获取相机、读取图片文件权限")
						.style(R.style.PermissionBlueStyle)
						.checkMutiPermission(new PermissionCallback() {
							@Override
							public void onClose() {
								snackbar.dismiss();
								Log.e("TAG", "close");
							}

							@Override
							public void onFinish() {
								// Runs when the permission flow completes and opens the same
								// single-photo picker (camera allowed, no preview) as the other
								// branches. The result returns through onActivityResult.
								snackbar.dismiss();
								//没有权限
								if (PersonInfoActivity.this.isNeedApply()) {
									PersonInfoActivity.this.applyStorageManage();
								} else {
									// 选择图片
									PhotoPicker.builder()
											.setPhotoCount(1)
											.setShowCamera(true)
											.setPreviewEnabled(false)
											.setSelected(selectedPhotos)
											.start(PersonInfoActivity.this);
								}
							}

							@Override
							public void onDeny(String permission, int position) {
							}

							@Override
							public void onGuarantee(String permission, int position) {
							}
						});
				// Written as soon as the request is launched, without waiting for its outcome, so
				// later taps skip the explanation and the HiPermission request.
				SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "CAMERA", "CAMERA");
			} else {
				//没有权限
				if (PersonInfoActivity.this.isNeedApply()) {
					applyStorageManage();
				} else {
					// 选择图片
					PhotoPicker.builder()
							.setPhotoCount(1)
							.setShowCamera(true)
							.setPreviewEnabled(false)
							.setSelected(selectedPhotos)
							.start(PersonInfoActivity.this);
				}
			}
		} else {
			//没有权限
			if (PersonInfoActivity.this.isNeedApply()) {
				applyStorageManage();
			} else {
				// 选择图片
				PhotoPicker.builder()
						.setPhotoCount(1)
						.setShowCamera(true)
						.setPreviewEnabled(false)
						.setSelected(selectedPhotos)
						.start(PersonInfoActivity.this);
			}
		}
	}

	/**
	 * 保存个人中心，个人信息
	 */
	private void saveInfo() {
		// Reads the three editable fields. The real name in tv_name is never submitted.
		String nickName = tv_nickname.getText().toString();
		String email = tv_email.getText().toString();
		String phone = tv_phone.getText().toString();

		// 检验输入的参数格式
		if (StringUtil.isEmpty(nickName)) {
			showErroeMsg("请输入昵称");
			return;
		}
		if (!StringUtil.isEmpty(phone) && !StringUtil.checkMobileNumber(phone)) {
			showErroeMsg("手机号码不合法");
			return;
		}
		if (!StringUtil.isEmpty(email) && !StringUtil.checkEmail(email)) {
			showErroeMsg("请输入正确邮箱地址");
			return;
		}

		// 有新选的图片时压缩后上传
		List<File> files = new ArrayList<>();
		if (selectedPhotos.size() > 0) {
			files = ImgCompass.comparssImg(files, selectedPhotos);
		}

		// 提交
		iPersonInfoPresenter.saveData(nickName, phone, email, files);
	}

	/**
	 * A null argument leaves the form untouched. Each part is filled only when present, and the
	 * nickname is filled with the real name. Any exception silently skips the remaining steps,
	 * including the small QR code.
	 */
	@Override
	public void initInfo(ValidatePersonInfo validatePersonInfo) {
		// 将信息填写到控件/表单Item中
		if (validatePersonInfo != null) {
			try {
				if (validatePersonInfo.getNameJson() != null) {
					tv_name.setText(validatePersonInfo.getNameJson().getName());
					// 昵称也填入姓名
					tv_nickname.setText(validatePersonInfo.getNameJson().getName());
				}
				if (validatePersonInfo.getPhoneJson() != null) {
					tv_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
				}
				if (validatePersonInfo.getEmailJson() != null) {
					tv_email.setText(validatePersonInfo.getEmailJson().getEmail());
				}

				// Falls back to the default head drawable as both the placeholder and the error
				// image.
				PicassoHelper.load(this, PicassoHelper.imgPath(validatePersonInfo.getUserPic()),
						circle_img, R.drawable.comm_ico_head,
						R.drawable.comm_ico_head);

				// 设置用户二维码
				UserInfoBean userInfoBean = loadUserInfo();
				// A 100-pixel thumbnail of the same id code that showImage shows at full size.
				Bitmap bitmap = EncodingHandler.createQRCode(userInfoBean.getId(), 100);
				ivw_code.setImageBitmap(bitmap);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Performs the same cleanup as the ll_exit branch but without calling exitOtp. The presenter's
	 * view interface invokes it.
	 */
	@Override
	public void finishActivity() {
		//登出Im
		loginOutSuccess();
		onClearCache();
		PersonInfoActivity.this.getToActivity(LoginActivity.class, null);
		ActivityTask.getInstance().finishOtherActivity(LoginActivity.class);
	}

	/**
	 * 登出JMessage接口
	 */
	public void loginOutSuccess() {
		//退出极光im
		try {
			// The current username and avatar path are cached before logout. With no current user,
			// logout is skipped entirely, and any exception is ignored.
			UserInfo userInfo = JMessageClient.getMyInfo();
			if (userInfo != null) {
				SharePreferenceManager.setCachedUsername(userInfo.getUserName());
				if (userInfo.getAvatarFile() != null) {
					SharePreferenceManager.setCachedAvatarPath(userInfo.getAvatarFile()
							.getAbsolutePath());
				}
				JMessageClient.logout();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 清除缓存
	 */
	public void onClearCache() {
		// 清除缓存中的sp_memberId信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", "");
		// 清除缓存中的sp_currentSelectHchString信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectHchString", "");
		// 清除缓存中的sp_token_key信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "");
		// 清除缓存中的sp_userinfo信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
		// 清除缓存中的validateCommunityString信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", "");
		// 清除缓存中的userIsValidate信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "");
		//清除用户开门信息
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,
				"sp_door_code", "");
		// Every login-related key, including the door data, is overwritten with an empty string
		// rather than removed.
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,
				"sp_door_card_list", "");
	}

	/**
	 * Re-enables the save button disabled in onLick, so the user can retry after a validation or
	 * request error.
	 */
	@Override
	public void showErroeMsg(String erroeMsg) {
		id_over.setEnabled(true);
		ToastUtil.show(this, erroeMsg);
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void onRequestStart() {
		// Shows the framework's progress dialog while a presenter request runs; onRequestEnd
		// cancels it.
		AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...",
				true);
	}

	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results from the photo picker or preview are handled; any other request
		// code or a cancel leaves the selection unchanged.
		if (resultCode == RESULT_OK &&
				(requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
			List<String> photos = null;
			if (intent != null) {
				photos =
						intent.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			// Clearing first keeps only the newest selection. An empty or missing result therefore
			// leaves no photo to upload and the avatar unchanged.
			selectedPhotos.clear();
			if (photos != null && photos.size() > 0) {
				selectedPhotos.addAll(photos);
				// Previews the first picked path in the avatar before it is saved.
				PicassoHelper.loadPathImg(selectedPhotos.get(0), circle_img);
			}
		}
	}

	/**
	 * Builds the cancellation confirm dialog only when none is held, then shows it.
	 */
	public void showMessage() {
		if (dialog == null)
			dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "是否确认注销？注销后要重新注册认证",
					"取消", "确定", cancelClickListener, sureClickListener);
		showDialog(dialog);
	}

	/**
	 * Ignores a null dialog or one already showing, so the dialog is never shown twice.
	 */
	public void showDialog(Dialog dialog1) {
		if (dialog1 != null && !dialog1.isShowing()) {
			dialog1.show();
		}
	}
}
