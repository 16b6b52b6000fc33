/*
 * Loads the user's saved invoice records from the server and shows each one as a row inside a
 * LinearLayout supplied by the caller. A pull-down gesture on the XRefreshView given to
 * initXrfreshView calls getInvoiceList, which sends request 1000 with the type stored by init.
 * onBefore and onAfter tell the view when that request starts and ends. onCall parses the reply's
 * JSON array into InvoiceBean objects and rebuilds every row. The method string passed to the
 * constructor decides what a tap on a row does: with "0" the row is returned as the picked
 * invoice, and otherwise its detail screen opens.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.jpush.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.CreateVoiceActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceNewListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceNewListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceNewListPresenter;

import java.util.ArrayList;

public class InvoiceNewListPresenter extends BasePresenterCompl implements IInvoiceNewListPresenter {
    public Context mContext;
    public IInvoiceNewListActivityView iInvoiceNewListActivityView;
    /**
     * Set only by initXrfreshView. onAfter calls it, so initXrfreshView must run before any
     * request finishes.
     */
    private XRefreshView xRefreshView;
    private LinearLayout content;
    /**
     * getInvoiceList sends whatever init stored here, which is null until init runs.
     */
    private String invoiceType;
    /**
     * The value "0" puts rows in selection mode. Any other value, null included, opens the detail
     * screen on a tap.
     */
    private String method;
    /**
     * Endpoint for the list request. Its id 1000 links getParameter(1000, this) in getInvoiceList
     * to the id checked in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_invoiceInfo_list = "/property/invoiceInfo/apps/list";

    public InvoiceNewListPresenter(Context mContext, IInvoiceNewListActivityView iInvoiceNewListActivityView, LinearLayout content, String method) {
        this.mContext = mContext;
        this.iInvoiceNewListActivityView = iInvoiceNewListActivityView;
        this.content = content;
        this.method = method;
    }


    @Override
    public void init(String type) {
        this.invoiceType = type;
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iInvoiceNewListActivityView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both the refresh state and the load-more state are stopped here, so the list widget does
        // not stay in a loading state once the request has ended.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iInvoiceNewListActivityView.onRequestEnd();
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A null error bean shows no message at all.
        if (errorBean != null) {
            String msg = errorBean.getErrorMessage();
            iInvoiceNewListActivityView.showMessage(msg);
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Only the list request is handled here, and its body is read as a JSON array string.
        if (bean.getId() == 1000) {
            String json = (String) bean.getBean();
            // An empty body, or a parse result of null, leaves the rows already on screen
            // untouched.
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                ArrayList<InvoiceBean> invoiceBeans = gson.fromJson(json, new TypeToken<ArrayList<InvoiceBean>>() {
                }.getType());
                if (invoiceBeans != null)
                    createInvoiceListView(invoiceBeans);
            }
        }
    }

    private void createInvoiceListView(ArrayList<InvoiceBean> invoiceBeans) {
        // Old rows are removed first, so each refresh rebuilds the list instead of appending
        // duplicates.
        content.removeAllViews();
        // The view gets the whole list before any rows are added, an empty list included, and
        // decides on its empty state from it.
        iInvoiceNewListActivityView.showEmptyView(invoiceBeans);
        for (int i = 0; i < invoiceBeans.size(); i++) {
            // Declared final so both click listeners below can capture this row's bean.
            final InvoiceBean bean = invoiceBeans.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, null);
            TextView tv_invoice_type = (TextView) view.findViewById(R.id.tv_invoice_type);
            TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            LinearLayout edt_ll = (LinearLayout) view.findViewById(R.id.edt_ll);
            ImageView iv_default = (ImageView) view.findViewById(R.id.iv_default);
            // An invoiceType of "0" or "1" selects one of two fixed labels. Any other value leaves
            // the text that the layout already holds.
            if (bean.invoiceType.equals("0")) {
                tv_invoice_type.setText("普票");
            } else if (bean.invoiceType.equals("1")) {
                tv_invoice_type.setText("专票");
            }
            tv_company.setText(bean.recipientName);
            tv_phone.setText(bean.recipientMobile);
            // The default marker shows only when status is exactly "1". A null status hides it,
            // because the comparison is made on the literal.
            iv_default.setVisibility("1".equals(bean.status) ? View.VISIBLE : View.GONE);

            // The edit area opens CreateVoiceActivity with the row id and an empty type. A tap on
            // the rest of the row passes "detail" as the type instead.
            edt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.id);
                    bundle.putString("type", "");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode the context is the InvoiceNewListActivity that built this
                    // presenter. The result uses code 1002 with the id and the type name,
                    // and the screen then closes.
                    if ("0".equals(method)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.id);
                        bundle.putString("name", bean.getTypeName());
                        intent.putExtras(bundle);
                        ((InvoiceNewListActivity) mContext).setResult(1002, intent);
                        ((InvoiceNewListActivity) mContext).finish();
                    } else {
                        Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.id);
                        bundle.putString("type", "detail");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
            content.addView(view);
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-down refresh is enabled, with load-more and auto-refresh off, so onRefresh is
        // the only listener method that has work to do.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        xRefreshView.setAutoRefresh(false);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Each pull re-requests the whole list rather than a page of it.
            getInvoiceList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    @Override
    public void getInvoiceList() {
        // getParameter binds the request to id 1000 and to this presenter, which receives the
        // callbacks. Headers are added before the request is handed to the executor.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("invoiceType", invoiceType);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
}
