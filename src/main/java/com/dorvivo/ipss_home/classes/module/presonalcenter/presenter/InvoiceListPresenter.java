/*
 * Loads the invoice list with one GET request tied to id 1000 and fills the LinearLayout supplied
 * by the caller with one inflated row per invoice. initXrfreshView must run before any request
 * ends, because onAfter calls the refresh view without a null check. Pull-to-refresh calls
 * getInvoiceList again, and load-more is turned off. The intentType given to the constructor is
 * stored as method and decides what tapping a row does: hand the chosen invoice back to the
 * calling screen with result code 1002 or 2002, or open its detail screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceListPresenter;

import java.util.ArrayList;

/**
 * 发票列表
 */
public class InvoiceListPresenter extends BasePresenterCompl implements IInvoiceListPresenter {

    /**
     * Id 1000 is the number getInvoiceList passes to getParameter and the number onCall tests.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.GET)
    @Id(1000)
    private String get_invoiceInfo_list = "/property/invoiceInfo/app/list";//获取发票列表

    /**
     * Set only in initXrfreshView. onAfter uses it unconditionally, so that call has to come
     * first.
     */
    private XRefreshView xRefreshView;

    public Context mContext;
    public IInvoiceListActivityView iInvoiceListActivityView;

    /**
     * content is rebuilt from scratch on every successful response. intentType selects how a row
     * tap behaves.
     */
    public InvoiceListPresenter(Context context, IInvoiceListActivityView iInvoiceListActivityView, LinearLayout content,String intentType){
        mContext = context;
        this.iInvoiceListActivityView = iInvoiceListActivityView;
        this.content =content;
        method = intentType;
    }

    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
        // Tells the view a request has started, passing true.
        iInvoiceListActivityView.onRequestStart(true);
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        // Both indicators are stopped after every request ends, successful or not, before the view
        // gets its end hook.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iInvoiceListActivityView.onRequestEnd();
    }

    @Override
    public void onFalue(int requestCode, ErrorBean errorBean) {
        super.onFalue(requestCode, errorBean);
        // When no ErrorBean is supplied, no message is shown.
        if(errorBean != null){
            String message = errorBean.getErrorMessage();
            iInvoiceListActivityView.showMessage(message);
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if(responseBean.getId() == 1000){
            // The body is cast to String and parsed only when it is not empty. A null parse result
            // leaves the existing rows untouched.
            String s = (String)responseBean.getBean();
            if(!StringUtil.isEmpty(s)){
                Gson gson = new Gson();
                ArrayList<InvoiceBean> invoiceBeanArrayList = gson.fromJson(s, new TypeToken<ArrayList<InvoiceBean>>(){}.getType());
                if(invoiceBeanArrayList != null){
                    createInvoiceListView(invoiceBeanArrayList);
                }
            }
        }
    }

    private LinearLayout content;
    /**
     * method holds the constructor's intentType. "0" and "2002" return a selection to the calling
     * screen; any other value, null included, opens the detail screen.
     */
    private String method;

    private void createInvoiceListView(final ArrayList<InvoiceBean> invoiceBeanArrayList) {
        // Old rows are removed first so that a refresh does not duplicate them. The view receives
        // the full list, even an empty one, before any row is added.
        content.removeAllViews();
        iInvoiceListActivityView.showEmptyView(invoiceBeanArrayList);
        for (int i=0;i<invoiceBeanArrayList.size();i++){
            final InvoiceBean invoiceBean = invoiceBeanArrayList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, null);
            TextView tvInvoiceType = (TextView) view.findViewById(R.id.tv_invoice_type);//发票类型
            TextView tvCompany = (TextView) view.findViewById(R.id.tv_company);//公司抬头，个人姓名
            TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);//手机号
            LinearLayout editll = (LinearLayout) view.findViewById(R.id.edt_ll);
            ImageView ivDefault = (ImageView) view.findViewById(R.id.iv_default);
            // "0" is shown as 普票 and "1" as 专票. Any other value keeps whatever text the item
            // layout defines.
            if(invoiceBean.invoiceType.equals("0")){
                tvInvoiceType.setText("普票");
            }else if(invoiceBean.invoiceType.equals("1")){
                tvInvoiceType.setText("专票");
            }
            tvCompany.setText(invoiceBean.recipientName);
            tvPhone.setText(invoiceBean.recipientMobile);
            // The default marker shows only when status is exactly "1".
            ivDefault.setVisibility("1".equals(invoiceBean.status) ? View.VISIBLE : View.GONE);
            // The edit area opens CreateVoiceActivity with an empty type, while a tap on the row
            // itself in the third mode passes type "detail".
            editll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",invoiceBean.id);
                    Log.e("tag","invoiceBean===1====="+invoiceBean.id);
                    bundle.putString("type","");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two return modes cast mContext to InvoiceListActivity, so they work only
                    // when this presenter was built with that activity. Mode "0" returns id and
                    // type name with result 1002. Mode "2002" returns only the id with result
                    // 2002. Both then finish the screen.
                    if ("0".equals(method))
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id",invoiceBean.id);
                        bundle.putString("name",invoiceBean.getTypeName());
                        intent.putExtras(bundle);
                        ((InvoiceListActivity) mContext).setResult(1002, intent);
                        ((InvoiceListActivity) mContext).finish();
                    }else if ("2002".equals(method)){
                        Intent intent =new Intent();
                        intent.putExtra("id",invoiceBean.id);
                        Log.e("tag","invoiceBean========"+invoiceBean.id);
                        ((InvoiceListActivity) mContext).setResult( 2002,intent);
                        ((InvoiceListActivity) mContext).finish();
                    }else {
                        Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",invoiceBean.id);
                        bundle.putString("type","detail");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Rows are added in list order, so the screen shows them in the order the server sent.
            content.addView(view);
        }
    }

    /**
     * Only onRefresh acts; it sends the same request as the first load.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getInvoiceList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }

        @Override
        public void onLoadMore(boolean isSlience) {
        }
    };

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Pull-to-refresh is on, while load-more, auto load-more and auto-refresh are off. The
        // first load therefore has to come from an explicit getInvoiceList call.
        this.xRefreshView.setPullRefreshEnable(true);
        this.xRefreshView.setPullLoadEnable(false);
        this.xRefreshView.setAutoLoadMore(false);
        this.xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        xRefreshView.setAutoRefresh(false);
    }

    @Override
    public void getInvoiceList(){
        // No paging or filter parameters are sent, so each call fetches the whole list again.
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
}
