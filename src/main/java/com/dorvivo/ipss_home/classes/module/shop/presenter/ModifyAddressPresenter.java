/*
 * Sends edit and delete requests for a saved delivery address and reports the outcome to the
 * address edit view. modifyAddr and del build requests 1000 and 1001. onCall and the failure and
 * progress callbacks then tell the two apart by that id, and on success they show a message and
 * close the screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IModifyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IModifyAddressPresenter;

public class ModifyAddressPresenter extends BasePresenterCompl implements
        IModifyAddressPresenter {

    private IModifyAddressView iModifyAddressView;


    /**
     * The ids 1000 and 1001 on these URL fields are the same numbers that getParameter receives
     * and that onCall uses to tell an edit response from a delete response.
     */
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Filter(MJFilter.class)
    private String editAddr_url = "/web/addrMgt/editAddrInfo";

    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Filter(MJFilter.class)
    private String delAddr_url = "/web/addrMgt/deleteAddrInfo";




    public ModifyAddressPresenter(IModifyAddressView iModifyAddressView) {
        this.iModifyAddressView = iModifyAddressView;
    }



    @Override
    public void modifyAddr(String id, String contactName, String mobile, String zip, String provinces, String street, String address, String defaultAddr) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("id", id);
        parameter.addBodyParameter("contactName", contactName);
        parameter.addBodyParameter("mobile", mobile);
        parameter.addBodyParameter("zip", zip);
        parameter.addBodyParameter("provinces", provinces);
        parameter.addBodyParameter("street", street);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("defaultAddr", defaultAddr);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void del(String id) {
        Parameter parameter = getParameter(1001, this);
        // The id is sent under the key addressId, while modifyAddr sends it as id.
        parameter.addBodyParameter("addressId", id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // The success text goes through the view's showErrorMsg, the same call onFalue uses
            // for failure messages.
            iModifyAddressView.showErrorMsg("修改成功");
            iModifyAddressView.back();
        }else if (response.getId() == 1001){
            iModifyAddressView.showErrorMsg("删除成功");
            // Removes the cached address that MyAddressPresenter stores under sp_addrinfo for the
            // default address. It is cleared on every successful delete, whichever address was
            // removed. Because commit writes synchronously, the cache is gone before back() runs.
            MApplication.sharedPreferences.edit().remove("sp_addrinfo").commit();
            iModifyAddressView.back();
        }

    }




    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void onFalue(int requestId, ErrorBean errorBean) {
        super.onFalue(requestId, errorBean);
        // A null errorBean shows no message; otherwise the server's text is shown for both edit
        // and delete failures.
        if (errorBean != null) {
            iModifyAddressView.showErrorMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int requestId) {
        super.onBefore(requestId);
        iModifyAddressView.onRequestStart();
    }

    @Override
    public void onAfter(int requestId) {
        super.onAfter(requestId);
        iModifyAddressView.onRequestEnd();
    }
}
