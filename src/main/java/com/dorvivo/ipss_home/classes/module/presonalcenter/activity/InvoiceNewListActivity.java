/*
 * Presents the same invoice-details screen as the single list, split into two tabs labelled
 * ordinary invoice and special invoice, each loading a different type code. Selecting a tab stores
 * its position in jumpStatePosition, maps it through initFragementView to "026" or "028" on the
 * presenter and starts a refresh. The presenter is given the content container, the launch method
 * and the XRefreshView, and its results come back through showEmptyView. Because initView already
 * calls the presenter, initPresenterComple must have run before it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceNewListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.InvoiceNewListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceNewListPresenter;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_invoice_new_list)
public class InvoiceNewListActivity extends BaseActivity implements IInvoiceNewListActivityView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.submit)
    private Button submit;
    @Id(R.id.tv_invoice_info)
    private TextView tv_invoice_info;
    @Click
    @Id(R.id.ll_no_need)
    private LinearLayout ll_no_need;
    /**
     * Launch mode from the "method" extra; only "0" shows the no-invoice option and its info text,
     * and a missing extra hides both.
     */
    private String method;

    /**
     * Created in initPresenterComple; initFragementView dereferences it, so it must be set before
     * initView or any tab callback runs.
     */
    IInvoiceNewListPresenter iInvoiceListPresenter;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    private List<String> tab_state_list;
    private List<String> tab_string_list;//标记通栏显示的内容

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            method = bundle.getString("method");
        }
        if ("0".equals(method)) {
            ll_no_need.setVisibility(View.VISIBLE);
            tv_invoice_info.setVisibility(View.VISIBLE);
        } else {
            ll_no_need.setVisibility(View.GONE);
            tv_invoice_info.setVisibility(View.GONE);
        }
        iInvoiceListPresenter = new InvoiceNewListPresenter(this, this, content, method);
        iInvoiceListPresenter.initXrfreshView(xrefresh);
    }


    @Override
    public void initView() {
        tvw_title.setText("开票信息");
        // tab_string_list holds the labels in tab order, so index 0 is the ordinary invoice and
        // index 1 the special one, matching the positions initFragementView handles.
        tab_state_list = new ArrayList<String>() {{
            add("0");
            add("1");
        }};
        tab_string_list = new ArrayList<String>() {{
            add("普票");
            add("专票");
        }};
        // The listener is attached before the tabs are built. initFragementView is also called
        // directly below, so the default type code is set without depending on setShowTab invoking
        // the listener.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        select_tag_view.setShowTab(jumpStatePosition);//设置默认显示第几个数据，默认显示第0个
        initFragementView();
    }


    /**
     * Field initialisers run when the activity is constructed, before initView, so this is 0 and
     * the listener below is non-null when initView uses them, even though both appear later in the
     * source.
     */
    public int jumpStatePosition = 0;//默认显示第几个数据(0 普票  1 专票)
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            jumpStatePosition = position;
            initFragementView();
            // The type code is set before the refresh starts, so the reload uses the newly chosen
            // tab.
            xrefresh.startRefresh();
        }
    };

    /**
     * 按当前选中的标签设置列表的票据类型
     */
    private void initFragementView() {
        // Only positions 0 and 1 are mapped; any other position leaves the presenter's last type
        // code in place.
        if (jumpStatePosition == 0) {
            iInvoiceListPresenter.init("026");
        } else if (jumpStatePosition == 1) {
            iInvoiceListPresenter.init("028");
        }

    }

    @Override
    public void onLick(View v) {

        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;

            case R.id.submit:    //新增开票信息
                startActivity(new Intent(this, CreateVoiceActivity.class));
                break;
            // No data intent is attached, so the caller can tell this choice apart only by the
            // result code.
            case R.id.ll_no_need:    //不需要开票，返回结果码1001
                setResult(1001, null);
                finish();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }


    @Override
    public void onRequestStart(boolean isShow) {
        if (isShow)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<InvoiceBean> list) {
        // A null or empty list hides the container and shows the no-data text; a list with any
        // entry reverses that.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each return as well as after a tab change, so the current tab reloads after
        // CreateVoiceActivity closes.
        xrefresh.startRefresh();
    }
}
