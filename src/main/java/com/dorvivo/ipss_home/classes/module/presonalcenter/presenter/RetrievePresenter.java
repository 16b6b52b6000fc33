/*
 * Resets a forgotten password with one GET request, id 1000. The request carries the phone, the
 * new password sent twice as newPwd and confirmPwd, and the verification code, with the org code
 * as a header. On success it shows a confirmation, finishes every activity except
 * RetrieveActivity, starts LoginActivity and calls the view's back. A failure shows the server's
 * error message, and onBefore and onAfter switch the view's progress state for each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RetrieveActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRetrieveView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRetrievePresenter;

public class RetrievePresenter extends BasePresenterCompl implements IRetrievePresenter {
    private IRetrieveView iRetrieveView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String forget_password = "/web/forgetPwd";
    private Context context;
    public RetrievePresenter(IRetrieveView iRetrieveView,Context context) {
        this.iRetrieveView = iRetrieveView;
        this.context = context;
    }
    @Override
    public void setPassword(String orgCode, String phone, String newPass, String authCode) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addHeadParameter("orgCode", orgCode);
        parameter.addBodyParameter("newPwd", newPass);
        // The same value fills both fields, so the server's confirmation check always gets
        // matching passwords.
        parameter.addBodyParameter("confirmPwd", newPass);
        parameter.addBodyParameter("authCode", authCode);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1000) {
            iRetrieveView.showMession("密码设置成功");
            // Finishing the other activities first leaves only this screen, which back then
            // closes, with the newly started login screen on top.
            ActivityTask.getInstance().finishOtherActivity(RetrieveActivity.class);
            Intent intent = new Intent(context,LoginActivity.class);
            context.startActivity(intent);
            iRetrieveView.back();
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A null bean shows nothing, and the user stays on this screen to try again.
        if (bean != null) {
            iRetrieveView.showMession(bean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iRetrieveView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iRetrieveView.onRequestEnd();
    }
}
