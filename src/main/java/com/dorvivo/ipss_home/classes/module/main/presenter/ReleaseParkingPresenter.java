/*
 * Drives the form for publishing a parking space. It sends three requests, with ids 1000, 1001 and
 * 1002, to the paths held in the annotated string fields, and onCall routes each reply back to the
 * IReleaseParkingView. The constructor sends the tip request right away. createData loads the form
 * data for a house, and saveLease uploads the filled form together with its image files. onBefore
 * and onAfter bracket each request with the view's loading state, though onBefore shows nothing at
 * the start of the tip request.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseParkingView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseParkingPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ReleaseParkingPresenter extends BasePresenterCompl implements IReleaseParkingPresenter {
    /**
     * Id 1000 is the create-data request; onCall parses its reply with Gson from the bean's string
     * form.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String create_data="/asset/app/appGetCreateData";
    /**
     * Id 1001 uses the UPLOAD method, which matches the executeUploadFile call in saveLease.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_lease="/asset/app/appSaveLease";
    @Filter(MJFilter.class)
    @HttpRespon(UrlBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_tip="/comm/appInterface/doc";
    private IReleaseParkingView iReleaseParkingView;
    private Context context;
    public ReleaseParkingPresenter(Context context,IReleaseParkingView iReleaseParkingView) {
        this.context=context;
        this.iReleaseParkingView=iReleaseParkingView;
        // The tip request goes out as soon as the presenter is built, so the view must already be
        // able to take updateUrl, onRequestEnd and showMessage calls.
        getTip();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        iReleaseParkingView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {

    }
    private Dialog showFreeDialog;
    private Dialog showPriceDialog;
    private Dialog showAreaDialog;

    /**
     * Asks for the document with channel APP_ASSET and label XSGLXY. As id 1002, it gets no
     * loading indicator from onBefore.
     */
    private  void getTip(){
        Parameter parameter = getParameter(1002,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("channelCode","APP_ASSET");
        parameter.addBodyParameter("label","XSGLXY");
        OKHttpImple.getInstance().execute(parameter);
    }
    @Override
    public void createData(String houseId) {
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId",houseId);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**
     * Every value is sent as a text body field. rentalType decides the price fields: "1" adds
     * rentAmount from price and depositType, while any other value adds only totalAmount from
     * want, so price and depositType are not sent. rentalType must not be null, because equals is
     * called on it.
     */
    @Override
    public void saveLease(String houseId, String name, String phoneNum, String style, String area, String rentalType, String floor, String price,String want, String remark, List<File> fileList, String depositType) {
        Parameter parameter = getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId",houseId);
        parameter.addBodyParameter("title",name);
        parameter.addBodyParameter("customerPhone",phoneNum);
        parameter.addBodyParameter("houseType",style);
        parameter.addBodyParameter("grossArea",area);
        parameter.addBodyParameter("address",floor);
        parameter.addBodyParameter("leaseStyle",rentalType); //租赁方式
        if (rentalType.equals("1")){
            parameter.addBodyParameter("rentAmount",price);//租价
            parameter.addBodyParameter("depositType",depositType);//押金方式
        }else {
            parameter.addBodyParameter("totalAmount",want); //转让价格
        }
        parameter.addBodyParameter("memo",remark);
        // Hands fileList to the upload call under the form name imageAttachments with the suffix
        // .jpg, along with the body fields built above.
        OKHttpImple.getInstance().executeUploadFile("imageAttachments",".jpg",fileList,parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The reply id alone picks the branch. A 1000 reply is parsed from getBean().toString()
        // into a ReleaseSellBean, which reaches initData only when it is non-null.
        if (responseBean.getId()==1000){
            Type type = new TypeToken<ReleaseSellBean>(){}.getType();
            ReleaseSellBean releaseSellBean=(ReleaseSellBean) new Gson().fromJson(responseBean.getBean().toString(),type);
            if (releaseSellBean!=null){
                iReleaseParkingView.initData(releaseSellBean);
            }
        }else if (responseBean.getId()==1001){
            // A 1001 reply means the lease was saved: the view shows a success message and then
            // leaves through back.
            iReleaseParkingView.showMessage("发布成功");
            iReleaseParkingView.back();
        }else if (responseBean.getId()==1002){
            if (responseBean.getBean()!=null){
                UrlBean urlBean=(UrlBean) responseBean.getBean();
                iReleaseParkingView.updateUrl(urlBean);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The tip request returns before onRequestStart, yet onAfter still calls onRequestEnd for
        // it.
        if (id==1002)
        {
            return;
        }
        iReleaseParkingView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iReleaseParkingView.onRequestEnd();
    }
}
