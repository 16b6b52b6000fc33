/*
 * Fetches the property fee filter options for a popup window and gives them to its view as
 * HouseMonPaymentListBean objects. loadData posts request 1000 with the common headers and no
 * body. onCall treats the response as a JSON array string, converts it with Gson and passes the
 * list to update. The start and end of each request are passed on to the view, and showErrorMsg
 * passes the error text on.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayForPropertyFilterPopwinView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayForPropertyFilterPopwinPresenter;

import java.util.List;

import org.json.JSONArray;

public class PayForPropertyFilterPopwinPresenter extends BasePresenterCompl implements IPayForPropertyFilterPopwinPresenter{

    /**
     * The only request this presenter sends. onCall does not check the id, so any response it
     * receives is parsed as this fee list.
     */
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    @HttpRespon
    private String  load_data_url="/property/fee/feeReceivedApp/appQueryFeeCondition";

    private IPayForPropertyFilterPopwinView iPayForPropertyFilterPopwinView;

    public PayForPropertyFilterPopwinPresenter(IPayForPropertyFilterPopwinView iPayForPropertyFilterPopwinView) {
        this.iPayForPropertyFilterPopwinView = iPayForPropertyFilterPopwinView;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {
     iPayForPropertyFilterPopwinView.showErrmsg(bean.getErrorMessage());
    }





    @Override
    public void loadData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The body is cast to String, and a null or empty result skips the update entirely, so the
        // view is not called.
        String result = (String) responseBean.getBean();

        try {
            if (!StringUtil.isEmpty(result)) {

                // The body is parsed into a JSONArray first, so a body that is not a JSON array
                // throws, the exception is dropped below, and update is never reached.
                JSONArray jsonObject = new JSONArray(result);
                Gson gson = new Gson();
                // The TypeToken keeps the element type of the List, so Gson builds
                // HouseMonPaymentListBean objects instead of generic maps.
                List<HouseMonPaymentListBean> houseMonPaymentListBeans = gson.fromJson(jsonObject.toString(), new TypeToken<List<HouseMonPaymentListBean>>() {
                }.getType());
                iPayForPropertyFilterPopwinView.update(houseMonPaymentListBeans);

            }


        } catch (Exception e) {

        }


    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iPayForPropertyFilterPopwinView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iPayForPropertyFilterPopwinView.onRequestEnd();
    }
}
