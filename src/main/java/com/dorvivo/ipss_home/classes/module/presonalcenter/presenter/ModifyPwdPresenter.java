/*
 * Sends a password change request and reports how it went to the view. modifyPasswordOtp builds
 * the request for id 1000, the id on the URL field. It adds the three password values as body
 * parameters and the shared headers, then hands the request to the OkHttp wrapper. Replies come
 * back through the callback overrides. onBefore and onAfter pass the request's start and end to
 * the view, onCall shows a success message and calls back(), and onFalue shows the server's error
 * text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IModifyPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IModifyPwdPresenter;

public class ModifyPwdPresenter extends BasePresenterCompl implements IModifyPwdPresenter {

    /**
     * Id 1000 links this URL to getParameter(1000, ...) in modifyPasswordOtp and to the id checked
     * in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String mModifypasswordSubmitUrl = "/web/modifyPwd";

    private IModifyPwdView iModifyPwdView;

    public ModifyPwdPresenter(IModifyPwdView iModifyPwdView) {
        this.iModifyPwdView = iModifyPwdView;
    }

    @Override
    public void modifyPasswordOtp(String oldpwd, String newpwd, String repeatpwd) {
        // The three values are sent exactly as given, so any check that newpwd equals repeatpwd
        // must happen before this call.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("oldPwd", oldpwd);
        parameter.addBodyParameter("newPwd", newpwd);
        parameter.addBodyParameter("confirmPwd", repeatpwd);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Only id 1000 is handled, the one request this presenter sends; the message is shown
        // first, then back() is called.
        if (bean.getId() == 1000) {
            iModifyPwdView.showMession("修改成功");
            iModifyPwdView.back();
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean detailErrorBean) {

    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A null error bean shows nothing here, though the base failure handling above still runs.
        if (bean != null) {
            iModifyPwdView.showMession(bean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iModifyPwdView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iModifyPwdView.onRequestEnd();
    }
}
