/*
 * Shows the user's point list with the total passed in by the caller. PointListPresenter fills the
 * content layout and drives the XRefreshView, reporting back through showEmptyView, the request
 * callbacks and showMessage. onResume starts a refresh, so the list reloads each time the page
 * comes to the front. The bottom actions either return result code 1001 or open
 * CreateVoiceActivity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPointListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PointBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PointListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPointListPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_point_list)
public class PointListActivity extends BaseActivity implements IPointListActivityView {
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Id(R.id.id_title)
	private TextView tvw_title;
	@Id(R.id.xrefresh)
	private XRefreshView xrefresh;
	@Id(R.id.no_data)
	private TextView no_data;
	IPointListPresenter iInvoiceListPresenter;
	@Id(R.id.numberTxt)
	private TextView numberTxt;
	@Id(R.id.tv_invoice_info)
	private TextView tv_invoice_info;
	@Click
	@Id(R.id.ll_no_need)
	private LinearLayout ll_no_need;
	@Click
	@Id(R.id.submit)
	private Button submit;
	@Id(R.id.content)
	private LinearLayout content;
	private String method;
	@Override
	public void initPresenterComple() {
		// The presenter receives this view, the activity and the content container, and it takes
		// over the refresh view's loading.
		iInvoiceListPresenter = new PointListPresenter(this, PointListActivity.this, content);
		//初始化xrefresh_view
		iInvoiceListPresenter.initXrfreshView(xrefresh);

	}

	@Override
	public void initView() {
		tvw_title.setText("积分列表");
		String point = getIntent().getStringExtra("point");
		// The total comes from the "point" extra. When the extra is absent, string concatenation
		// shows the text null.
		numberTxt.setText("共计:"+point);

	}

	@Override
	public void onLick(View v) {
		switch (v.getId()) {
			case R.id.id_title_menu:
				finish();
				break;
			case R.id.ll_no_need:
				// Tells the caller, through result code 1001 with no data, that ll_no_need was
				// chosen, then closes the page.
				setResult(1001,null);
				finish();
				break;
			case R.id.submit:
				startActivity(new Intent(this,CreateVoiceActivity.class));
				break;
		}
	}

	@Override
	public void showMessage(String mess) {
		ToastUtil.show(this, mess);
	}

	@Override
	public void onRequestStart(boolean isShow) {
		// The spinner is optional per request, but onRequestEnd cancels it regardless.
		if (isShow)
			AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...",
					true);
	}

	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}

	@Override
	public void showEmptyView(ArrayList<PointBean> list) {
		// A null or empty list hides the content and shows the no-data text.
		if (list != null && list.size() > 0) {
			content.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
		}else {
			content.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including the first display and any return from
		// CreateVoiceActivity.
		super.onResume();
		//重新加载下数据
		xrefresh.startRefresh();
	}
}
