/*
 * Drives the vehicle reservation screen. getChannelNumber fetches lane information and submit
 * posts a reservation; both add headers through AddRequestHeader and send through OKHttpImple.
 * Replies come back to onCall, which tells them apart by request id. It either parses the lane
 * list with Gson and hands it to the view, or reports success and closes the screen. onBefore and
 * onAfter bracket every request with the view's start and end callbacks.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyCarManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChannelInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyCarManagerPresneter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 预约车辆申请
 */
public class ApplyCarManagerPresneter extends BasePresenterCompl implements IApplyCarManagerPresneter {

    private IApplyCarManagerView iApplyCarManagerView;
    private Context context;

    public ApplyCarManagerPresneter(IApplyCarManagerView iApplyCarManagerView, Context context) {
        this.iApplyCarManagerView = iApplyCarManagerView;
        this.context = context;
    }
    /**
     * Each annotated path field carries the request id that getParameter and onCall also use; 3000
     * here and 3001 below must stay in step across all three places.
     */
    @HttpRespon
    @Id(3000)
    @Method(AppBaseConfig.Method.GET)
    @Filter(MJFilter.class)
    private String getChannelInfo = "/comm/carAppReservation/getChannelInfo";//获取当前界面上所有车道的基本信息
    @HttpRespon
    @Id(3001)
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    private String get_houseListByPhone = "/comm/carAppReservation/reservation";//预约车辆申请
    @Override
    public void showEmptyView(int id) {
        // Whatever the id, the empty case reaches the user as a no-data message.
        iApplyCarManagerView.showMession("暂无数据");
    }




    @Override
    public void getChannelNumber() {
        Parameter parameter = getParameter(3000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void submit(String reservationName, String reservationPhoneNumber ,
                       String numberPlate,String channelNumber,String reservationStartDate,
                       String reservationReason) {
        Parameter parameter = getParameter(3001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // No field is checked here, so the caller must supply usable values.
        parameter.addBodyParameter("reservationStartDate",reservationStartDate);
        parameter.addBodyParameter("reservationPhoneNumber",reservationPhoneNumber);
        parameter.addBodyParameter("reservationName",reservationName);
        parameter.addBodyParameter("numberPlate",numberPlate);
        parameter.addBodyParameter("channelNumber",channelNumber);//车道编号
        parameter.addBodyParameter("reservationReason",reservationReason);//原因
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        if(data.getId() == 3000) {
            // The lane reply arrives as a raw JSON string; an empty body leaves the view
            // unchanged.
            String jsonResult = (String) data.getBean();
            if(!StringUtil.isEmpty(jsonResult)) {
                // TypeToken keeps the ArrayList<ChannelInfo> generic type that erasure would drop,
                // so Gson builds ChannelInfo items rather than maps.
                java.lang.reflect.Type type = new TypeToken<ArrayList<ChannelInfo>>(){}.getType();
                ArrayList<ChannelInfo> channelData = new Gson().fromJson(jsonResult,type);
                iApplyCarManagerView.channelData(channelData);
            }
        }else if(data.getId() == 3001){
            // Any reply routed to onCall for 3001 counts as success, and the body is not
            // inspected.
            iApplyCarManagerView.showMession("预约成功");
            iApplyCarManagerView.back();
        }
    }

    @Override
    public void showErrorMsg(int requestid, ErrorBean error) {}

    @Override
    public void onFalue(int id, ErrorBean e) {
        // Adds nothing to the base failure handling, so this class shows no failure message
        // itself.
        super.onFalue(id, e);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Every request id triggers the loading callback, including the lane fetch.
        iApplyCarManagerView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iApplyCarManagerView.onRequestEnd();
    }

}
