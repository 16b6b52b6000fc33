/*
 * Saves, loads and deletes invoice details through three POST requests registered under ids 1000,
 * 1001 and 1002. onCall routes each response by that id: a loaded invoice is parsed and handed to
 * the view, while save and delete show a message and close the screen. The id field links
 * saveInvoice to its response, because it decides whether the success text says submitted or
 * modified.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ICreateVoicePresenter;

public class CreateVoicePresenter extends BasePresenterCompl implements ICreateVoicePresenter {

	public ICreateVoiceView mICreateVoiceView;
	public Context mContext;

	@Id(1000)
	@Filter(MJFilter.class)
	@Method(AppBaseConfig.Method.POST)
	@HttpRespon
	private String save_invoiceInfo = "/property/invoiceInfo/app/save";

	@Id(1001)
	@Filter(MJFilter.class)
	@Method(AppBaseConfig.Method.POST)
	@HttpRespon
	private String get_invoiceInfo_detail = "/property/invoiceInfo/app/get";

    @Id(1002)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String delete_invoiceInfo = "/property/invoiceInfo/app/delete";

	public CreateVoicePresenter(Context mContext, ICreateVoiceView mICreateVoiceView) {
		super();
		this.mContext = mContext;
		this.mICreateVoiceView = mICreateVoiceView;
	}


	@Override
	public void saveInvoice(String id, String invoiceType, String invoiceObj, String companyUnitName, String unitName,
			String taxpayerCode, String registeredAddress, String registeredPhone, String bankAccount, String bankName,
			String recipientName, String recipientAddress, String recipientMobile, String contentType, String content,
			String status ,String recipientEmail) {
		Parameter parameter = getParameter(1000, this);
		AddRequestHeader.addHeaderParamer(parameter);
		// Remembered so onCall can tell a new invoice (empty id) from an edit when the save
		// response arrives. The request itself carries id only for edits.
		this.id = id;
		if(!StringUtil.isEmpty(id)){
			parameter.addBodyParameter("id",id);
			//修改逻辑
		}
		//存入字段
		parameter.addBodyParameter("invoiceType", invoiceType);
		parameter.addBodyParameter("recipientName", recipientName);
		parameter.addBodyParameter("recipientAddress", recipientAddress);
		parameter.addBodyParameter("recipientMobile", recipientMobile);
		parameter.addBodyParameter("contentType", contentType);
		parameter.addBodyParameter("status", status);
		// recipientEmail must be non-null because isEmpty is called on it directly. An empty value
		// leaves the field out instead of sending a blank one.
		if(!recipientEmail.isEmpty()) {
            parameter.addBodyParameter("recipientEmail", recipientEmail);
        }
		// invoiceType selects the extra fields. "0" sends invoiceObj, content and the five tax and
		// bank fields, "1" sends the tax and bank fields without invoiceObj or content, and any
		// other value sends neither group.
		if ("0".equals(invoiceType)) {
			parameter.addBodyParameter("invoiceObj", invoiceObj);
			parameter.addBodyParameter("content", content);
			parameter.addBodyParameter("taxpayerCode", taxpayerCode);
			parameter.addBodyParameter("registeredAddress", registeredAddress);
			parameter.addBodyParameter("registeredPhone", registeredPhone);
			parameter.addBodyParameter("bankAccount", bankAccount);
			parameter.addBodyParameter("bankName", bankName);
		}
		// unitName is added once, for every invoice type, from the required unit-name field.
		parameter.addBodyParameter("unitName", unitName);
		if ("1".equals(invoiceType)) {
			parameter.addBodyParameter("taxpayerCode", taxpayerCode);
			parameter.addBodyParameter("registeredAddress", registeredAddress);
			parameter.addBodyParameter("registeredPhone", registeredPhone);
			parameter.addBodyParameter("bankAccount", bankAccount);
			parameter.addBodyParameter("bankName", bankName);
		}
		OKHttpImple.getInstance().execute(parameter);
	}

	@Override
	public void getInvoiceDetail(String id){
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void deleteInvoice(String id){
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);
    }

	@Override
	public void onBefore(int id) {
		super.onBefore(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onCall(ResponseBean<T> response) {
		super.onCall(response);
		// Success text also goes through showErroeMsg. Its wording follows the id stored by the
		// most recent saveInvoice: empty means submitted, anything else means modified. back()
		// then leaves the screen.
		if(response.getId() == 1000){
			if(StringUtil.isEmpty(id)){
				mICreateVoiceView.showErroeMsg("提交成功");
			}else{
				mICreateVoiceView.showErroeMsg("修改成功");
			}
			mICreateVoiceView.back();
		}else if(response.getId() == 1001)
		{
			String json = (String) response.getBean();
			if (!StringUtil.isEmpty(json)) {
				// Parsed into a single InvoiceBean. The null check covers a body that is the JSON
				// literal null, which Gson returns as null.
				InvoiceBean invoiceBean = new Gson().fromJson(json, new TypeToken<InvoiceBean>() {
				}.getType());
				if(invoiceBean != null)
				{
					mICreateVoiceView.initInvoice(invoiceBean);
				}
			}
		}else  if(response.getId() == 1002)
        {
            // Delete success also ends the screen after the message, as a save does.
            mICreateVoiceView.showErroeMsg("删除成功");
            mICreateVoiceView.back();
        }
	}

	@Override
	public void onFalue(int id, ErrorBean error) {
		super.onFalue(id, error);
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
	}

	@Override
	public void showEmptyView(int id) {

	}

	@Override
	public void showErrorMsg(int id, ErrorBean error) {

	}

	/**
	 * Id passed to the most recent saveInvoice; the empty default is treated as creating a new
	 * invoice.
	 */
	public String id = "";
}
