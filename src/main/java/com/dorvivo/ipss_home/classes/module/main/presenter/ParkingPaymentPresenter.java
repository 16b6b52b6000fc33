/*
 * Loads the list of car codes for the parking fee screen and looks up the fee for a chosen car.
 * getCodeHistory sends GET request 1000, and onCall turns the JSON array body into a list of
 * strings for the view, using an empty list when parsing gives null. checkCode sends request 1001
 * with the car code; when the body parses to a ParkingPayBean, onCall opens ParkingPayActivity
 * with that bean. Pull-to-refresh calls getCodeHistory again, and onAfter stops the refresh
 * header, so initXrfreshView has to run before any request finishes.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.andview.refreshview.XRefreshView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPaymentView;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPaymentPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 车辆缴费
 */

public class ParkingPaymentPresenter extends BasePresenterCompl implements IParkingPaymentPresenter {

    private IParkingPaymentView iParkingPaymentView;
    private Context context;

    /**
     * Set by initXrfreshView. onAfter calls stopRefresh on it after every request, including
     * checkCode, so it has to be set by then.
     */
    private XRefreshView xRefreshView;

    public ParkingPaymentPresenter(IParkingPaymentView iParkingPaymentView, Context context) {
        this.iParkingPaymentView = iParkingPaymentView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Only pull-to-refresh is switched on; load-more is off, which matches the empty
        // onLoadMore, so the list is always reloaded whole rather than paged.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getCodeHistory() {
        // The request has no body parameters; id 1000 alone picks the carCodes GET path from the
        // annotated field below.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void checkCode(String carCode) {
        // Id 1001 selects the query path below, and its response is handled by the ParkingPayBean
        // branch of onCall.
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("carCode", carCode);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getCodeHistory();
        }

        @Override
        public void onHeaderMove(double v, int i) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onLoadMore(boolean b) {

        }
    };

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gson returns null for an empty body or a literal null, so the else branch still
            // gives the view an empty list to draw.
            ArrayList<String> list = new Gson().fromJson(responseBean.getBean().toString(), type);
            if (list != null) {
                iParkingPaymentView.initList(list);
            } else {
                iParkingPaymentView.initList(new ArrayList<String>());
            }
        } else if (responseBean.getId() == 1001) {
            Type type = new TypeToken<ParkingPayBean>() {
            }.getType();
            // A null result opens nothing. Otherwise the bean goes into the Bundle as a
            // Serializable under the key bean, which ParkingPayActivity has to use to read it.
            ParkingPayBean parkingPayBean = new Gson().fromJson(responseBean.getBean().toString(), type);
            if (parkingPayBean != null) {
                Intent intent = new Intent(context, ParkingPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", parkingPayBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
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
        iParkingPaymentView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        xRefreshView.stopRefresh();
        iParkingPaymentView.onRequestEnd();
    }

    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    @Filter(MJFilter.class)
    @HttpRespon
    // 获取车辆编号列表
    private String get_code_history = "/parking/app/carCodes";

    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    @Filter(MJFilter.class)
    @HttpRespon
    // 根据车牌号查询支付信息
    private String get_payment_query = "/parking/app/query";

}
