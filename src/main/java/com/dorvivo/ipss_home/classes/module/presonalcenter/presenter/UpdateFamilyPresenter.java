/*
 * Edits a family member's record. It fetches the member (3004) and the document types for the
 * house (3005), uploads an avatar image (3001) and saves changes (3000). The upload keeps the
 * returned attachment id in imgId, and save sends that value as avatarId. The new avatar is
 * therefore included only if the upload reply arrived before save was called. Each reply is parsed
 * from JSON in onCall and passed to the view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IUpdateFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AttachsBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IUpdateFamilyPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateFamilyPresenter extends BasePresenterCompl implements IUpdateFamilyPresenter {

    public Context mContext;
    public IUpdateFamilyView mIUpdateFamilyView;

    /**
     * Request id 3004 for getCustomerById; the reply is parsed as a single MyFamily object.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String getCustomerById = "/property/customer/getCustomerById";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3000)
    @Method(AppBaseConfig.Method.POST)
    private String updateCustomer = "/property/customer/updateCustomer";

    /**
     * Upload endpoint with id 3001, sent through executeUploadFile rather than execute.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String updateAvatar = "/property/customer/customerFileUpload";

    /**
     * Request id 3005; the reply is parsed as a JSON array of DocumentTypeByHouse.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3005)
    @Method(AppBaseConfig.Method.POST)
    private String getDocumentTypeByHouse = "/property/customer/getDocumentTypeByHouse";

    public UpdateFamilyPresenter(Context context, IUpdateFamilyView iUpdateFamilyView) {
        mContext = context;
        mIUpdateFamilyView = iUpdateFamilyView;
    }


    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public <T> void onCall(ResponseBean<T> callBack) {
        super.onCall(callBack);
        // The request-end callback runs for every successful response. Only save() calls
        // onRequestStart; a failed save ends the indicator in onFalue.
        mIUpdateFamilyView.onRequestEnd();
        if (callBack.getId() == 3004) {
            String bean = (String) callBack.getBean();
            // An empty reply leaves the view without a showFamily call.
            if (!StringUtil.isEmpty(bean)) {
                Gson gson = new Gson();
                MyFamily myFamily = gson.fromJson(bean, MyFamily.class);
                mIUpdateFamilyView.showFamily(myFamily);
            }
        } else if (callBack.getId() == 3005) {
            String bean = (String) callBack.getBean();
            if (!StringUtil.isEmpty(bean)) {
                List<DocumentTypeByHouse> types = new Gson().fromJson(bean, new TypeToken<ArrayList<DocumentTypeByHouse>>() {
                }.getType());
                mIUpdateFamilyView.showDocumentTypeByHouse(types);
            }
        } else if (callBack.getId() == 3000) {
            String bean = (String) callBack.getBean();
            // A successful save shows the fixed text meaning "modified successfully", whatever the
            // reply body holds.
            mIUpdateFamilyView.showSuccess("修改成功");

        } else if (callBack.getId() == 3001) {
            String bean = (String) callBack.getBean();
            // The toast confirms the image upload before the reply is parsed.
            Toast.makeText(mContext, "上传图片成功", Toast.LENGTH_SHORT).show();
            Gson gson = new Gson();
            ArrayList<AttachsBean> list = gson.fromJson(bean,
                    new TypeToken<ArrayList<AttachsBean>>() {
                    }.getType());
            // Takes the id of the first attachment in the reply, which later save calls send as
            // avatarId.
            imgId = list.get(0).getId();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errmsg) {
        super.onFalue(id, errmsg);
        // Only a failed save ends the loading indicator and shows a failure toast; other failed
        // requests give no feedback here.
        if (id == 3000) {
            mIUpdateFamilyView.onRequestEnd();
            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    public String id = "";

    @Override
    public void getDocumentTypeByHouse() {
        Parameter parameter = getParameter(3005, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCustomerById(String customerId) {
        Parameter parameter = getParameter(3004, this);
        parameter.addBodyParameter("customerId", customerId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Starts empty, so a save made before any upload reply sends an empty avatarId.
     */
    private String imgId = "";

    @Override
    public void updateFile(String id, List<File> files) {
        Parameter parameter = getParameter(3001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile("uploadFiles", ".jpg", files, parameter);
    }

    @Override
    public void save(MyFamily myFamily) {
        // The indicator starts before the request is built; onCall ends it on success and onFalue
        // ends it on failure.
        mIUpdateFamilyView.onRequestStart();
        Parameter p = getParameter(3000, this);
        AddRequestHeader.addHeaderParamer(p);
        // Only the id, mobile phone, validity dates and uploaded avatar id are sent; no other
        // MyFamily fields are part of this request.
        p.addBodyParameter("customerId", myFamily.getId());
        p.addBodyParameter("avatarId", imgId);
        p.addBodyParameter("mobilePhone", myFamily.getMobilePhone());
        p.addBodyParameter("validityPeriodDateStart", myFamily.getValidityPeriodDateStart());
        p.addBodyParameter("validityPeriodDateEnd", myFamily.getValidityPeriodDateEnd());
        OKHttpImple.getInstance().execute(p);
    }
}
