/*
 * Shows a searchable, pull-to-refresh list of rental services and leaves all loading to an
 * IRentalServicePresenter created in initPresenterComple. initView wires the search box and the
 * clear button, gives the presenter the refresh view, containers and tab view, passes the "status"
 * argument as the order state, and loads the first list. A search and a clear both set the
 * presenter's filter and reload with arguments 1 and 10. The presenter answers through the
 * IRentalServiceView methods, which toggle the empty view and decide whether onResume refreshes.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRentalServiceView;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRentalServicePresenter;

@Layout(R.layout.fragment_rental_service)
public class RentalServiceFragement extends BackHandledFragment implements
		IRentalServiceView, BackHandledInterface {
	/**
	 * Must be set by initPresenterComple before initView runs, because initView, the click handler
	 * and onDestroyView all use it without a null check.
	 */
	public IRentalServicePresenter mIRentalServicePresenter;
	@Id(R.id.xrefresh)
	private XRefreshView xrefresh;
	@Id(R.id.xscrollView)
	private  XScrollView xscrollView;
	@Id(sj.qqkeyboard.R.id.content)
	private LinearLayout content;
	@Id(R.id.expandtab_view)
	public ExpandTabView expandTabView;
	@Id(R.id.lv)
	private LinearLayout lv;

	@Id(R.id.no_data)
	TextView no_data;
	@Id(R.id.search_rv)
	LinearLayout search_rv;
	@Id(R.id.search_edittext)
	EditText search_edittext;
	@Click
	@Id(R.id.right_iv)
	ImageView right_iv;
	/**
	 * Set through canRefresh; while true, each onResume starts a refresh of xrefresh.
	 */
	private boolean isRefresh = false;

	@Override
	public void initView() {
		xscrollView
				.setOnScrollListener(new XScrollView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(
							ScrollView view, int scrollState, boolean b) {

					}

					@Override
					public void onScroll(int l, int t, int oldl, int oldt) {

					}
				});
		// 新增监听事件
		search_edittext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v,
												  int actionId, KeyEvent event) {
						// Only the keyboard's search action starts a query; the filter is the
						// trimmed text, so input of spaces alone gives an empty filter.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							hideKeyBroad();

							mIRentalServicePresenter
									.setSortFilter(search_edittext.getText()
											.toString().trim());
							mIRentalServicePresenter.getRentalServiceList(1,
									10);

						}
						// Returning false reports the action as not consumed, which leaves the
						// default editor handling in place.
						return false;
					}
				});
		/*
		 * 有输入内容时显示右边的删除按钮，否则隐藏
		 */
		search_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only when the text has non-blank content; for example "
				// " hides it.
				if (s.toString().trim().length() > 0) {
					right_iv.setVisibility(View.VISIBLE);
				} else {
					right_iv.setVisibility(View.GONE);
				}
			}
		});
		// Called before getRentalServiceList below, so the presenter already holds the views when
		// the first load starts.
		mIRentalServicePresenter.initXrfreshView(getActivity(), xrefresh, content,
				expandTabView, lv);
		Bundle bundle = getArguments();
		// Stays an empty string when there are no arguments; Bundle.getString gives null if
		// arguments exist but lack "status".
		String order_state = "";
		if (bundle != null) {
			order_state = bundle.getString("status");
		}
		mIRentalServicePresenter.initOrderState(order_state, 1);
		mIRentalServicePresenter.hidePopwindow();
		// 加载数据
		mIRentalServicePresenter.getRentalServiceList();
	}
	@Override
	public void onResume(){
		super.onResume();
		if(isRefresh){
			xrefresh.startRefresh();
		}
	}
	@Override
	public void initPresenterComple() {
		this.mIRentalServicePresenter = new RentalServiceFragementPresenter(
				this);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		//删除搜索内容清空
		if(v.getId() == R.id.right_iv){
			// Clearing the text also fires afterTextChanged, which hides this button again.
			search_edittext.setText("");
			hideKeyBroad();

			// Reads the field back after clearing it, so the filter becomes the empty string
			// before the list reloads.
			mIRentalServicePresenter.setSortFilter(search_edittext.getText()
					.toString().trim());

			mIRentalServicePresenter.getRentalServiceList(1,
			10);
		}
	}
	//隐藏键盘
	public void hideKeyBroad(){
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);

	}

	@Override
	public void showMessage(String message) {
		ToastUtil.show(getActivity(), message);
	}

	@Override
	public void onRequestStart(boolean showLoading) {
	}

	@Override
	public void onRequestEnd(Context context) {
		// Closes any dialog AlertDialogUtil shows for the host activity; onRequestStart above
		// opens none itself.
		AlertDialogUtil.cancelDlg(getActivity());
	}

	@Override
	public void canRefresh(boolean isRef) {
		isRefresh = isRef;
	}

	@Override
	public void onDestroyView() {
		// Closes the presenter's popup before super tears down the view hierarchy.
		mIRentalServicePresenter.hidePopwindow();

		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Stores the given fragment as the host RentalServiceActivity's back handler; the cast assumes
	 * that host class, and nothing is stored while getActivity() is null.
	 */
	@Override
	public void setSelectedFragment(
			BackHandledFragment selectedFragment) {
		// 记录宿主Activity当前处理返回键的Fragment
		if (getActivity() != null) {
			((RentalServiceActivity) getActivity()).mBackHandedFragment = selectedFragment;
		}
	}

	/**
	 * 关闭popwindow
	 */
	public void dismiss() {
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}

	@Override
	public void isShowEmptyView(boolean flag) {
		// Exactly one of the empty-state text and the list content is visible: true shows no_data,
		// false shows content.
		if (flag) {
			no_data.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			no_data.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		}
	}
}
