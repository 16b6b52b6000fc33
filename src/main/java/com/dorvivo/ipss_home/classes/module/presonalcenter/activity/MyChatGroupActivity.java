/*
 * Screen listing the user's neighbour chat groups for the current community, with pull-to-refresh
 * handled by MyChatGroupPresenter. The presenter is created and the first fetch starts in
 * initPresenterComple. initView then hands the refresh view and grid to that same presenter, so
 * initPresenterComple must run before initView. Leaving a group is delegated to the presenter
 * through quitGroup.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyChatGroupView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyChatgroupBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyChatGroupPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyChatGroupPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_mychat_group)
public class MyChatGroupActivity extends BaseActivity implements IMyChatGroupView {
	@Id(R.id.id_title)
	private TextView top_title_tv;
	@Id(R.id.id_title_menu)
	@Click
	private ImageView title_back_iv;
	@Id(R.id.xscrollView)
	private XScrollView xscrollView;
	@Id(R.id.xrefreshView)
	private XRefreshView xrefreshView;
	@Id(R.id.gridview)
	MyGridView gridView;
	@Id(R.id.lv)
	LinearLayout lv;
	private IMyChatGroupPresenter mIMyChatGroupPresenter;

	@Override
	public void initPresenterComple() {
		mIMyChatGroupPresenter=new MyChatGroupPresenter(this);
		// The fetch starts before initView has wired the refresh view and grid to the presenter.
		getChatgroupList();
	}

	@Override
	public void initView() {
		top_title_tv.setText("我的邻居圈");
		xscrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ScrollView xScrollView, int scrollState, boolean isAdded) {

			}

			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {

			}
		});
		// Requires mIMyChatGroupPresenter to already exist. A null presenter here would throw.
		mIMyChatGroupPresenter.initXrfreshView(xrefreshView, this, gridView);
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public void onLick(View view) {
		super.onLick(view);
		switch (view.getId()) {
			case R.id.id_title_menu:
				goBack();
				break;
		}
	}

	@Override
	public void showMession(String mession) {
		ToastUtil.show(this,mession);
	}

	@Override
	public void onRequestStart(boolean progressDialog) {
		// The dialog is shown only when requested, but onRequestEnd always tries to cancel it.
		if (progressDialog)
			AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
	}

	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}

	@Override
	public void getChatgroupList() {
		// Without saved community info, nothing is fetched and the list stays as it was.
		CommunityBean communityBean = loadCommunityInfo();
		if (communityBean != null) {
			// The community id must be set before the list request, since the presenter fetches
			// for that id.
			mIMyChatGroupPresenter.setCid(communityBean.getId());
			mIMyChatGroupPresenter.getChatGroupList();
		}
	}

	public void quitGroup(MyChatgroupBean bean) {
		mIMyChatGroupPresenter.quitGroup(bean);
	}

	@Override
	protected View getLoadingTargetView() {
		// The container returned here is the view the base class uses as its loading target.
		return lv;
	}
}
