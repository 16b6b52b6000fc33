/*
 * Drives the visitor application screen. It looks up the houses linked to a phone number, submits
 * a visitor application and, for one application type, follows the submit with an automatic
 * confirm request. Each request is built by getParameter with an id (1000 submit, 1001 house list,
 * 1002 confirm) that matches the @Id on an endpoint field and the branch that handles its reply in
 * onCall. The applyType passed to submit is kept in a field so that onCall can decide, when the
 * submit reply arrives, whether to chain the confirm call or finish. Request start and end are
 * forwarded to the view to show and hide progress.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyDoorPresneter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ApplyDoorPresneter extends BasePresenterCompl implements IApplyDoorPresneter {
    /**
     * 前端提交申请 注册
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_submit = "/comm/visitorApply/app/submit";
    /**
     * 查询房屋列表信息
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_houseListByPhone = "/comm/visitorApply/app/queryHouseListByPhone";

    /**
     * 访客确认
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_confirm = "/comm/visitorApply/app/confirm";

    /**
     * 窗口接口
     */
    private IApplyDoorView iApplyDoorView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 申请类型
     */
    private String applyType;

    /**
     * Keeps the view for callbacks and keeps the context, which onCall needs to start the audit
     * screen after a confirm reply.
     */
    public ApplyDoorPresneter(IApplyDoorView iApplyDoorView, Context context) {
        this.iApplyDoorView = iApplyDoorView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int reqId) {
        iApplyDoorView.showMession("暂无数据");
    }

    /**
     * 获取门牌号信息
     * @param phone 手机号
     */
    @Override
    public void getRoomNo(String phone) {
        // Id 1001 ties this request to the house-list branch of onCall, where the reply is read as
        // a JSON array of houses.
        Parameter parameter = getParameter(1001, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("phone",phone);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    private void confirm(String id,String status) {
        Parameter parameter = getParameter(1002, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("id",id);
        // The only caller is onCall after a type "1" submit, and it always passes status "1".
        parameter.addBodyParameter("status",status);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 访客申请 提交
     * @param applyType
     * @param startTime
     * @param endTime
     * @param visitorPhone
     * @param carCode
     * @param householdPhone
     * @param houseId
     * @param visitorName
     * @param householdName
     */
    @Override
    public void submit(String applyType ,String startTime,String endTime,String visitorPhone ,String  carCode,
                       String householdPhone ,String houseId,String visitorName,String householdName) {
        Parameter parameter = getParameter(1000, this);
        // Stored before the request is sent because onCall reads it when the reply arrives, so a
        // reply is judged by the type of the most recent submit.
        this.applyType = applyType;
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("applyType",applyType);
        parameter.addBodyParameter("startTime",startTime);
        parameter.addBodyParameter("endTime",endTime);
        parameter.addBodyParameter("visitorPhone",visitorPhone);
        parameter.addBodyParameter("visitorName",visitorName);
        parameter.addBodyParameter("carCode",carCode);
        parameter.addBodyParameter("householdName",householdName);
        // The household phone is sent only for type "2"; for any other type the key is left out of
        // the body entirely.
        if ("2".equals(applyType)){
            parameter.addBodyParameter("householdPhone",householdPhone);
        }
        parameter.addBodyParameter("houseId",houseId);

        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取的数据
     * @param bean
     * @param <T>
     */
    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1001) {
            String s = (String) bean.getBean();
            // An empty body ends handling silently, so neither a list nor a message reaches the
            // view.
            if (StringUtil.isEmpty(s)) {
                return;
            }
            Type type = new TypeToken<ArrayList<HouseBean>>() {
            }.getType();
            ArrayList<HouseBean> houseBeen = new Gson().fromJson(s, type);
            // A null or zero-length array shows the no-data message instead of filling an empty
            // list.
            if(houseBeen!=null&&houseBeen.size()>0){
                iApplyDoorView.fillRoomNoList(houseBeen);
            }else {
                iApplyDoorView.showMession("暂无相关数据");
            }
        }else if (bean.getId() == 1000) {
            String s = (String) bean.getBean();
            if (StringUtil.isEmpty(s)) {
                return;
            }
            VisitRecodeBean record = new Gson().fromJson(s, new TypeToken<VisitRecodeBean>() {
            }.getType());
            // For type "1" a parsed record chains straight into confirm (id 1002), and the screen
            // stays open until that reply arrives. Any other type, or a null record, shows the
            // success message and closes the screen.
            if (record!=null  && "1".equals(applyType)){
                this.confirm(record.getId(),"1");
            }else {
                iApplyDoorView.showMession("申请成功");
                iApplyDoorView.back();
            }
        }else if (bean.getId() == 1002) {
            String s = (String) bean.getBean();
            if (!StringUtil.isEmpty(s)) {
                VisitRecodeBean record = new Gson().fromJson(s, new TypeToken<VisitRecodeBean>() {
                }.getType());
                // The confirmed record is passed to the audit screen as a Serializable extra under
                // the key "bean".
                if (record!=null){
                    Intent intent = new Intent(context,AuditVisitActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",record);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            // The screen closes after every confirm reply, whether or not the audit screen was
            // opened, including when the body is empty.
            iApplyDoorView.back();
        }
    }

    /**
     * 失败的回调
     * @param reqId
     * @param bean
     */
    @Override
    public void onFalue(int reqId, ErrorBean bean) {
        super.onFalue(reqId, bean);
    }




    @Override
    public void showErrorMsg(int reqId, ErrorBean bean) {

    }

    @Override
    public void onBefore(int reqId) {
        super.onBefore(reqId);
        // All three requests put the view into its progress state, and onAfter clears it.
        iApplyDoorView.onRequestStart();
    }

    @Override
    public void onAfter(int reqId) {
        super.onAfter(reqId);
        iApplyDoorView.onRequestEnd();
    }
}
