/*
 * Runs the cancel request for a visitor application on the audit screen. cancel posts the
 * application id under request id 1001, and the matching branch in onCall shows a success message
 * and closes the screen. Errors are shown through showErrorMsg using the message carried by the
 * error bean, and request start and end drive the view's progress state.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IAuditVisitView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IAuditVisitPresneter;

public class AuditVisitPresneter extends BasePresenterCompl implements IAuditVisitPresneter {
    /**
     * 注销访客申请
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_cancel = "/comm/visitorApply/app/cancel";

    /**
     * 窗口接口
     */
    private IAuditVisitView iAuditVisitView;
    /**
     * 上下文
     */
    private Context context;

    public AuditVisitPresneter(IAuditVisitView iAuditVisitView, Context context) {
        this.iAuditVisitView = iAuditVisitView;
        this.context = context;
    }

    /**
     * Empty replies produce no message and no view change on this screen.
     */
    @Override
    public void showEmptyView(int reqId) {

    }

    /**
     * 错误信息
     * @param reqId
     * @param bean
     */
    @Override
    public void showErrorMsg(int reqId, ErrorBean bean) {
        // Shows the server's error text unchanged and expects a non-null bean.
        iAuditVisitView.showMession(bean.getErrorMessage());
    }

    @Override
    public void cancel(String id) {
        Parameter parameter = getParameter(1001, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("id",id);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // The reply body is not read; any successful reply for id 1001 counts as a completed
        // cancel.
        if (bean.getId() == 1001) {
            iAuditVisitView.showMession("注销成功");
            iAuditVisitView.back();
        }
    }

    @Override
    public void onFalue(int reqId, ErrorBean bean) {
        super.onFalue(reqId, bean);
    }

    @Override
    public void onBefore(int reqId) {
        super.onBefore(reqId);
        iAuditVisitView.onRequestStart();
    }

    @Override
    public void onAfter(int reqId) {
        super.onAfter(reqId);
        iAuditVisitView.onRequestEnd();
    }
}
