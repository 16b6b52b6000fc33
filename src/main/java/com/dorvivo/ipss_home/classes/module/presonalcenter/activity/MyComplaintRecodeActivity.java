/*
 * Complaint history screen with five filter tabs. Each tab index maps to a status code that
 * MyComplaintRecodePresenter uses to reload the list into the content layout. The field state
 * holds the selected tab index. It is seeded from the Intent, changed by tab taps, and used on
 * every onResume to refresh the list. The presenter must exist before initView, because initView
 * sets up pull-to-refresh through it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyComplaintRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodePresenter;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class MyComplaintRecodeActivity extends BaseActivity implements IMyComplaintRecodeView {

	@Id(R.id.id_title)
	private TextView tvw_title;

	@Id(R.id.id_title_menu)
	@Click
	private ImageView ivw_left;

	@Id(R.id.xrefresh)
	private XRefreshView xRefreshView;

	@Id(R.id.content)
	private LinearLayout content;

	@Id(R.id.no_data)
	private TextView no_data;

	@Id(R.id.select_tag_view)
	private SelectTagView select_tag_view;

	//筛选数据
	private List<String> tab_str_list;
	/**
	 * Parallel to tab_str_list by index, for example tab 2 ("处理中") maps to "1,2", which covers two
	 * status values. "-1" is the code for all records.
	 */
	private List<String> tab_state_list;

	private IMyComplaintRecodePresenter mPresenter;

	@Override
	public void initPresenterComple() {
		mPresenter = new MyComplaintRecodePresenter(this, this, content);
	}

	@Override
	public void initView() {
		ivw_left.setVisibility(View.VISIBLE);
		tvw_title.setText("投诉记录");

		mPresenter.initXrfreshView(xRefreshView);

		initData();
	}

	/**
	 * Tab index, not a status code. It must stay within 0 to 4 for the list lookups.
	 */
	int state = 0;
	private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
		@Override
		public void onTabSelect(int position) {
			// Old rows are removed first so the new filter's results are not appended to the
			// previous ones.
			content.removeAllViews();//清除子View
			// This local variable shadows the field: the status code is sent to the presenter,
			// while the field keeps only the index.
			String state = tab_state_list.get(position);
			MyComplaintRecodeActivity.this.state = position;
			mPresenter.refreshData(state);
		}
	};

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "state" extra is read as a tab index. A missing key gives 0, the "全部" tab.
			state = extras.getInt("state");
		}
		tab_str_list = new ArrayList<String>() {{
			add("全部");
			add("待受理");
			add("处理中");
			add("待回访");
			add("已完成");
		}};

		tab_state_list = new ArrayList<String>() {{
			add("-1");
			add("0");
			add("1,2");
			add("3");
			add("4");
		}};
		// Five tabs, matching the five entries in each list.
		select_tag_view.setTabNumShow(5);
		select_tag_view.initView(tab_str_list);
		select_tag_view.setShowTab(state);
		select_tag_view.setOnTabSelectListener(onTabSelectListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and reloads the currently selected tab. It relies on
		// initData having already filled tab_state_list.
		mPresenter.refreshData(tab_state_list.get(state));
	}

	@Override
	public void onLick(View view) {
		switch (view.getId()) {
			case R.id.id_title_menu:
				finish();
				break;
			default:
				break;
		}
	}


	@Override
	public void is_no_data(ArrayList<MyComplaintBean> list) {
		// An empty or null list shows the no-data text and hides the content.
		if (list != null && list.size() > 0) {
			no_data.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void showErroeMsg(String mession) {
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
