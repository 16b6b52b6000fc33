/*
 * Hosts the rental and sales screen: a four-tab SelectTagView whose selection swaps a
 * RentalServiceFragement into the lv container. Each fragment gets a status string picked by tab
 * index. The starting tab comes from the launching intent's "state" extra. The header publish
 * button checks user info, loaded once in initView, before it opens ReleaseListActivity.
 * setSelectedFragment stores the fragment that the header back button dismisses before finishing.
 * Destroying the screen resets two shared-preference entries.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.bean.RentalPriceBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.fragement.BackHandledFragment;
import com.dorvivo.ipss_home.classes.module.main.fragement.BackHandledInterface;
import com.dorvivo.ipss_home.classes.module.main.fragement.RentalServiceFragement;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_rental_service)
public class RentalServiceActivity extends BaseActivity implements BackHandledInterface {
	@Id(R.id.select_tag_view)
	private SelectTagView select_tag_view;
	@Id(R.id.id_title)
	private TextView top_title_tv;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView title_back_iv;
	@Id(R.id.lv)
	private LinearLayout lv;
	@Click
	@Id(R.id.id_over)
	private TextView id_over;
	@Id(R.id.content)
	private LinearLayout content;
	private List<String> tab_string_list;
	/**
	 * Status strings handed to each fragment, indexed by tab position. Index i here pairs with
	 * index i of tab_string_list, so both lists must keep the same order and length.
	 */
	private List<String> tab_state_list;
	public BackHandledFragment mBackHandedFragment;
	/***
	 * tab变化的回调监听
	 */
	private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
		@Override
		public void onTabSelect(int position) {
			// position indexes tab_state_list directly, so the positions the tab view reports must
			// stay within 0..3.
			String state = tab_state_list.get(position);
			addFragement(state);
		}
	};
	public int jumpStatePosition = 0;// 0,1,2,3 租房，买房，租车位，买车位

	@Override
	public void initView() {
		top_title_tv.setText("租售服务");
		id_over.setText("发布");
		id_over.setVisibility(View.VISIBLE);
		// initData runs first because it wires the tab view and adds the first fragment. The user
		// info below is read only here, so onClick sees the state as it was when the screen
		// opened.
		initData();
		mUserInfoBean=loadUserInfo();
 		validatePersonInfo=getUserInfoDetail();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent, so a missing state opens the first tab. For
			// example, state 2 selects 租车位 and loads "vacant_park,secondhand_park;1".
			jumpStatePosition = bundle.getInt("state");
		}
		tab_state_list = new ArrayList<String>() {
			{
				add("secondhand_house,vacant_house;1");
				add("secondhand_house,vacant_house;2");
				add("vacant_park,secondhand_park;1");
				add("vacant_park,secondhand_park;2");
			}
		};
		tab_string_list = new ArrayList<String>() {
			{
				add("租房");
				add("买房");
				add("租车位");
				add("买车位");
			}
		};
		// The listener is set before the tab view is built, so any selection it reports goes
		// through addFragement.
		select_tag_view.setOnTabSelectListener(onTabSelectListener);
		select_tag_view.initView(tab_string_list);
		select_tag_view.setShowTab(jumpStatePosition);
		initFragementView();
	}

	@Override
	public void initPresenterComple() {
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.id_title_menu:
			((RentalServiceFragement) mBackHandedFragment).dismiss();
			finish();
			break;
		case R.id.id_over:
			// No loaded user info means a guest, and the toast ends the click without navigating.
			if (mUserInfoBean == null) {
				ToastUtil.show(RentalServiceActivity.this, "您是游客身份,没有该功能的使用权限");
				return;
			} else {
				// Without detail info the publish list opens. With detail info, only ownerType 1
				// may continue; any other value, such as 2, gets a permission toast.
				if (validatePersonInfo != null) {
					if (validatePersonInfo.getOwnerType() == 1) {
						getToActivity(ReleaseListActivity.class, null);
					} else {
						ToastUtil.show(RentalServiceActivity.this, "您没有该功能的使用权限");
					}

				} else {
					getToActivity(ReleaseListActivity.class, null);
				}
			}
			break;
		}
	}

	public void initFragementView() {

		// Values outside 0..3 add no fragment, which leaves the container empty until a tab is
		// selected.
		if (jumpStatePosition == 0) {
			addFragement(tab_state_list.get(0));
		} else if (jumpStatePosition == 1) {
			addFragement(tab_state_list.get(1));
		} else if (jumpStatePosition == 2) {
			addFragement(tab_state_list.get(2));
		} else if (jumpStatePosition == 3) {
			addFragement(tab_state_list.get(3));
		}
	}

	public void addFragement(String status) {
		// Views are cleared before the transaction, then replace swaps out whichever fragment is
		// in R.id.lv. commit applies it asynchronously, and every call builds a fresh fragment
		// rather than reusing one.
		lv.removeAllViews();
		Bundle mBundle;
		RentalServiceFragement mFragement = new RentalServiceFragement();
		mBundle = new Bundle();
		mBundle.putString("status", status);
		mFragement.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.lv, mFragement).commit();
	}

	@Override
	public void onBackPressed() {
		// The system back key finishes directly, without the dismiss call made by the header back
		// button.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The price entry is reset to the JSON of a bean holding two empty strings, and the status
		// list entry to an empty string. This way these keys do not carry this screen's choices to
		// the next reader.
		RentalPriceBean bean = new RentalPriceBean("", "");

		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalPriceString", new Gson().toJson(bean));
		SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalStatusListString", "");
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		// This is the fragment that onClick casts to RentalServiceFragement and dismisses.
		this.mBackHandedFragment = selectedFragment;
	}

	UserInfoBean mUserInfoBean;
	ValidatePersonInfo validatePersonInfo;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getAction();

		}
		return super.onKeyDown(keyCode, event);
	}

}
