/*
 * Drives the screen that creates or edits an invoice record. It fetches one saved record for
 * editing, submits an issuing request built from the buyer fields, and reports each outcome to an
 * ICreateVoiceView. Every request carries an id, and onCall branches on it: 1001 parses one
 * InvoiceBean into the form, ID_CREATE_INVOICING reads a JSON reply with operate, url and msg, and
 * 1000 shows a success message and closes the screen. A successful issue opens the returned url in
 * an external viewer. onBefore and onAfter bracket each request with the view's start and end
 * calls.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICreateVoiceView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoicingPresenter;
import com.dorvivo.ipss_home.config.ID;
import com.umeng.socialize.utils.ContextUtil;

import org.json.JSONObject;

public class InvoicingPresenter extends BasePresenterCompl implements IInvoicingPresenter {
    public Context mContext;
    public ICreateVoiceView mICreateVoiceView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String save_invoiceInfo = "/property/invoiceInfo/app/save";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_invoiceInfo_detail = "/property/invoiceInfo/app/get";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(ID.ID_CREATE_INVOICING)
    @Method(AppBaseConfig.Method.POST)
    private String post_invoice_create = "/property/fee/feeReceivedApp/appBlueInvoice";
    /**
     * An empty id means a new record. The 1000 branch of onCall picks its success message by
     * testing whether this is empty.
     */
    public String id = "";

    public InvoicingPresenter(Context mContext, ICreateVoiceView iCreateVoiceView) {
        this.mContext = mContext;
        this.mICreateVoiceView = iCreateVoiceView;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        mICreateVoiceView.onRequestStart(true);
    }

    // reserved8 and reserved9 are not sent with this request
    @Override
    public void saveInvoice(String invoiceTypeCode,String buyerName,String buyerTaxNo,String ticketRecipient,
                            String buyerPhone,String invoiceType,String ids,String buyerEmail,String reserved8,
                            String reserved9,String buyerAddress,String buyerPhoneNum,String buyerBank,String buyerAccount) {
        Log.e("tag","-1----------");
        // This sends request ID_CREATE_INVOICING, so the reply is handled in that branch of onCall
        // and not in the 1000 branch.
        Parameter parameter = getParameter(ID.ID_CREATE_INVOICING, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("invoiceTypeCode", invoiceTypeCode);
        parameter.addBodyParameter("buyerName", buyerName);
        parameter.addBodyParameter("buyerTaxNo", buyerTaxNo);
        parameter.addBodyParameter("ticketRecipient", ticketRecipient);
        parameter.addBodyParameter("buyerPhone", buyerPhone);
        parameter.addBodyParameter("invoiceType", invoiceType);
        parameter.addBodyParameter("ids", ids);
        parameter.addBodyParameter("buyerEmail", buyerEmail);
        parameter.addBodyParameter("buyerAddress", buyerAddress);
        parameter.addBodyParameter("buyerPhoneNum", buyerPhoneNum);
        parameter.addBodyParameter("buyerBank", buyerBank);
        parameter.addBodyParameter("buyerAccount", buyerAccount);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getInvoiceDetail(String invoiceId) {
        // The reply comes back as id 1001 and fills the form through initInvoice.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", invoiceId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);

        if (bean.getId() == 1000) {
            // Both branches close the screen, and only the message differs between a new record
            // and an edited one.
            if (StringUtil.isEmpty(id)) {
                mICreateVoiceView.showErroeMsg("提交成功");
                mICreateVoiceView.back();
            } else {
                mICreateVoiceView.showErroeMsg("修改成功");
                mICreateVoiceView.back();
            }
        } else if (bean.getId() == 1001) {
            String json = (String) bean.getBean();
            // An empty body, or a parse result of null, leaves the form unchanged.
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                InvoiceBean invoiceBean = gson.fromJson(json, new TypeToken<InvoiceBean>() {
                }.getType());
                if (invoiceBean != null)
                    mICreateVoiceView.initInvoice(invoiceBean);
            }
        } else if (bean.getId() == ID.ID_CREATE_INVOICING) {
            String json = (String) bean.getBean();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optBoolean yields false when operate is absent, so such a reply shows msg
                // instead. optString turns a missing msg into empty text.
                if(jsonObject.optBoolean("operate")){
                    mICreateVoiceView.showErroeMsg("开票成功");
                    openPdf(jsonObject.optString("url"));
                }else {
                    mICreateVoiceView.showErroeMsg(jsonObject.optString("msg"));
                }

                Log.e("tag", "str========" + json);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the url with ACTION_VIEW and tags the intent with the app's package name, so a browser
     * can reuse a single window for this app. If no app can handle the intent, only a warning is
     * logged.
     */
    private void openPdf(String url){

            // The toast appears before the launch is attempted, so it shows even when nothing
            // opens.
            Toast.makeText(mContext,"正在打开，请稍等",Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                    ContextUtil.getPackageName());
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("error",
                        "Activity was not found for intent, " + intent.toString());
            }

    }
    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        // No view call is made here. On failure, the end call in onAfter is this class's only
        // update to the view.
        super.onFalue(id, errorBean);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Pairs with the start call in onBefore, so every request that was started is also ended
        // on the view.
        mICreateVoiceView.onRequestEnd();
    }
}
