/*
 * Runs the three family-screen requests and routes their replies to IMyFamilyView. Each public
 * request method marks the view as loading, then builds a Parameter with getParameter, using an id
 * that matches the @Id on one endpoint field. It adds the header parameters and sends the request
 * through the OKHttpImple singleton. Replies come back through onCall, which first ends the view's
 * loading state and then dispatches on the same id. Ids 1000 and 1001 decode a JSON string into
 * house or family lists, and 2002 confirms the delete and asks the view to refresh. Failed
 * requests end the loading state through showErrorMsg.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import android.content.Context;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseList;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyPresenter extends BasePresenterCompl implements IMyFamilyPresenter{
    public Context mContext;
    public IMyFamilyView mIMyFamilyView;

    public MyFamilyPresenter(Context mContext, IMyFamilyView mIMyFamilyView) {
        this.mContext = mContext;
        this.mIMyFamilyView = mIMyFamilyView;
    }
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String appGetHouseListAll = "/property/fee/feeReceivedApp/appGetHouseListAll";

    /**
     * Endpoint for a house's customer profiles, paired with id 1001 in both
     * appGetCustomerProfileByHouse and onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String appGetCustomerProfileByHouse = "/property/customer/appGetCustomerProfileByHouse";
    /**
     * Endpoint for deleting a customer, paired with id 2002; this id must stay distinct from 1000
     * and 1001, or onCall would send the reply to the wrong branch.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2002)
    @Method(AppBaseConfig.Method.POST)
    private String deleteCustomer = "/property/customer/deleteCustomer";
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Runs before the id check, so every successful reply, including ids with no branch below,
        // clears the loading state that the request methods set.
        mIMyFamilyView.onRequestEnd();
        if(responseBean.getId() ==  1000){
            // The cast expects the body to arrive as a raw JSON string; a null or empty string
            // skips decoding, so the view keeps its old house list.
            String str = (String) responseBean.getBean();
            if(!StringUtil.isEmpty(str)){
                Gson gson = new Gson();
                List<HouseList> lists =  gson.fromJson(str, new TypeToken<ArrayList<HouseList>>() {
                }.getType());

                mIMyFamilyView.showHouseInfoView(lists);
            }
            Log.e("tag","str===="+str);
        }else if(responseBean.getId() ==  1001){


            String str = (String) responseBean.getBean();
            Log.e("tag","str===2="+str);
            if(!StringUtil.isEmpty(str)){
                Gson gson = new Gson();
                // Decodes a JSON array into MyFamily items; for example, a two-element array gives
                // a two-item list for showFamilyList.
                List<MyFamily> houseList2 = gson.fromJson(str, new TypeToken<ArrayList<MyFamily>>() {
                }.getType());
                mIMyFamilyView.showFamilyList(houseList2);

            }
        }else  if(responseBean.getId() ==  2002){

            // The delete reply's body is not read, so any successful 2002 reply counts as done,
            // and refData lets the view reload.
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

            mIMyFamilyView.refData();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    /**
     * Ends the view's loading state and shows a short failure toast; empty responses show nothing
     * in the view beyond what the base class does.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        mIMyFamilyView.onRequestEnd();
        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyView(int id) {

    }

    public String id= "";
    @Override
    public void appGetHouseListAll() {
        // Paired with onRequestEnd, which onCall or showErrorMsg calls when the reply arrives.
        mIMyFamilyView.onRequestStart();
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void appGetCustomerProfileByHouse(String houseId) {
        mIMyFamilyView.onRequestStart();
        Parameter parameter = getParameter(1001,this);
        // houseId is sent as a body field of the POST request.
        parameter.addBodyParameter("houseId",houseId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void deleteCustomer(String customerId){
        mIMyFamilyView.onRequestStart();
        Parameter parameter = getParameter(2002,this);
        // customerId goes in the body; the reply is handled only by the 2002 branch of onCall.
        parameter.addBodyParameter("customerId",customerId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

}
