/*
 * Shows the user's saved invoice details in a pull-to-refresh list and lets them add a new entry
 * or, when opened with method "0", report that no invoice is needed. The content container and the
 * method are handed to InvoiceListPresenter, which is also given the XRefreshView, and results
 * come back through showEmptyView and the message and progress callbacks. A refresh is started on
 * every onResume, so the list reloads after returning from CreateVoiceActivity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.InvoiceListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceListPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_invoice_list)
public class InvoiceListActivity extends BaseActivity implements IInvoiceListActivityView {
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
     * and any other value, including a missing extra, hides both.
     */
    private String method;

    IInvoiceListPresenter iInvoiceListPresenter;
    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            method = bundle.getString("method");
            Log.e("tag","method=========="+method);
        }
        // equals is called on the literal, so a null method takes the else branch without an
        // exception.
        if ("0".equals(method)) {
            ll_no_need.setVisibility(View.VISIBLE);
            tv_invoice_info.setVisibility(View.VISIBLE);
        }else{
            ll_no_need.setVisibility(View.GONE);
            tv_invoice_info.setVisibility(View.GONE);
        }
        iInvoiceListPresenter = new InvoiceListPresenter(this,this,content,method);
        iInvoiceListPresenter.initXrfreshView(xrefresh);
    }


    @Override
    public void initView() {
        tvw_title.setText("开票信息");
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
                setResult(1001,null);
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
        // Only a request flagged for display shows the dialog, while onRequestEnd cancels in every
        // case.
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
        // Runs on first display and on every return to this screen, so an entry added in
        // CreateVoiceActivity triggers a reload without a manual pull.
        xrefresh.startRefresh();
    }
}
