/*
 * Sends add-address and delete-address POST requests for a view and turns the responses into view
 * calls. Each request is built by getParameter with an id, 1000 for adding and 1001 for deleting,
 * which matches the @Id on one of the URL fields below. It then gets the common headers and is
 * handed to OKHttpImple, and onCall branches on the same id when the response arrives. onBefore
 * and onAfter bracket every request with the view's start and end callbacks, and onFalue shows the
 * failure text. del keeps the address id in a field so onCall can compare it with the saved
 * default address after a successful delete.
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
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddAddressPresenter;

public class AddAddressPresenter extends BasePresenterCompl implements IAddAddressPresenter{

    @Filter(MJFilter.class)@HttpRespon @Id(1000) @Method(AppBaseConfig.Method.POST)
    private String addAddr = "/web/addrMgt/addAddrInfo";

    @Filter(MJFilter.class)@HttpRespon @Id(1001) @Method(AppBaseConfig.Method.POST)
    private String delAddr_url = "/web/addrMgt/deleteAddrInfo";


    /**
     * Receives messages, progress callbacks and the back navigation; set once in the constructor.
     */
    private IAddAddressView iAddAddressView;

    public AddAddressPresenter(IAddAddressView iAddAddressView) {
        this.iAddAddressView = iAddAddressView;
    }

    /**
     * Id from the latest del call, read in onCall when response 1001 arrives; a second del sent
     * before the first answers overwrites it, so the check then uses the newer id.
     */
    private String id;
    @Override
    public void del(String id) {
        this.id = id;
        Parameter parameter = getParameter(1001,this);
        parameter.addBodyParameter("addressId",id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void addAddr(String contactName, String mobile, String zip, String provinces,String street,String address) {
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("contactName",contactName);
        parameter.addBodyParameter("mobile",mobile);
        parameter.addBodyParameter("zip",zip);
        parameter.addBodyParameter("provinces",provinces);
        parameter.addBodyParameter("street", street);
        parameter.addBodyParameter("address", address);
        // isDefault is always sent as "true", so every address created here is submitted as the
        // default one.
        parameter.addBodyParameter("isDefault","true");

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Id 1001 is a finished delete: the view shows "deleted successfully", clears the cached
        // default if it matches, then navigates back.
        if(responseBean.getId()==1001){
            iAddAddressView.showErrorMsg("删除成功");
            AddressBean addressBean = SharedPrefrenceUtil.getDefaultAddress();
            // The cached default (key sp_addrinfo) is removed only when its id equals the deleted
            // id; deleting some other address leaves it in place.
            if(addressBean!=null&&addressBean.getId().equals(id)){
                MApplication.sharedPreferences.edit().remove("sp_addrinfo").commit();
            }
            iAddAddressView.back();
        } else if(responseBean.getId()==1000){
                // Id 1000 is a finished add: the view shows "address added successfully" and
                // navigates back.
                iAddAddressView.showErrorMsg("添加地址成功");
                iAddAddressView.back();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // The null check skips the message when a failure carries no ErrorBean.
        if(errorBean != null)
            iAddAddressView.showErrorMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iAddAddressView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iAddAddressView.onRequestEnd();
    }
}
