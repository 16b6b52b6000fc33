/*
 * Fetches the selectable plan dates for a community and the time slots for a chosen day, and
 * passes each parsed list to the view. Two POST requests share one callback. Id 1000, from
 * getSelectDate, returns a JSON list of date strings, and id 1001, from getSelectTime, returns a
 * JSON list of TimeBean objects; onCall branches on the response id. getSelectDate also remembers
 * the community id so a pull-down refresh can re-request the dates. onAfter stops the refresh
 * header, so initXrfreshView must run before a request completes.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectTimeView;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectTimePresenter;

import java.util.List;

public class SelectTimePresenter extends BasePresenterCompl implements ISelectTimePresenter {
    ISelectTimeView iSelectTimeView;
    /**
     * Request id 1001 is the one getSelectTime sends, and its reply is handled in onCall's
     * TimeBean branch.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_date = "/maintainApp/planTimeList";


    /**
     * Request id 1000 is the one getSelectDate sends, and its reply is handled in onCall's
     * date-string branch.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_time = "/maintainApp/planDayList";

    public SelectTimePresenter(ISelectTimeView iSelectTimeView) {
        this.iSelectTimeView = iSelectTimeView;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        iSelectTimeView.showMessage(errorBean.getErrorMessage());
    }

    XRefreshView xRefreshView;

    @Override
    public void initXrfreshView(XRefreshView xrefresh) {
        this.xRefreshView = xrefresh;
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        // Automatic load-more is turned off along with pull-up loading, and pull-down refresh
        // stays enabled.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getSelectTime(String planDay, String communityId, String houseId) {
        // Body fields are added before the shared headers here. The day, community and house ids
        // are sent as given, with no check for empty values.
        Parameter parameter = super.getParameter(1001, this);
        parameter.addBodyParameter("planDay", planDay);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("houseId", houseId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getSelectDate(String communityId) {
        // Stored so the refresh listener can repeat the date request; getSelectTime does not
        // change it.
        this.cid=communityId;
        Parameter parameter = super.getParameter(1000, this);
        parameter.addBodyParameter("communityId", communityId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The two ids are checked separately, and a response with any other id is ignored. There
        // is no try here, so a reply Gson cannot parse throws out of onCall.
        if (response.getId() == 1001) {
            List<TimeBean> timeBeans = new Gson().fromJson((String) response.getBean(), new TypeToken<List<TimeBean>>() {
            }.getType());
            iSelectTimeView.initTime(timeBeans);
        }
        if (response.getId() == 1000) {
            // Date replies are parsed as a plain JSON array of strings and passed to initDate
            // unchanged.
            List<String> dates = new Gson().fromJson((String) response.getBean(), new TypeToken<List<String>>() {
            }.getType());
            iSelectTimeView.initDate(dates);
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iSelectTimeView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iSelectTimeView.onRequestEnd();
        // Only stopRefresh is called because load-more is disabled in initXrfreshView; this call
        // needs xRefreshView to have been set there.
        xRefreshView.stopRefresh();
    }

    @Override
    public void showEmptyView(int id) {

    }
    /**
     * Community id of the last getSelectDate call; it stays empty until that method runs.
     */
    private String cid = "";
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh reloads only the date list, not the time slots for a day.
            getSelectDate(cid);
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
