/*
 * Loads the top-level repair items by always sending parentId ROOT, and passes the parsed list to
 * the view; pull-down refresh repeats the same request. getRepairItemList sends a POST for request
 * id 1001 with the shared headers, and onCall parses the JSON array reply into RepairItem objects.
 * onBefore and onAfter signal request start and end to the view. onAfter also stops the
 * XRefreshView, so initXrfreshView has to be called before any request finishes.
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemPresenter;

import java.util.List;

import org.json.JSONArray;

public class RepairItemPresenter extends BasePresenterCompl implements IRepairItemPresenter {
    IRepairItemView iRepairItemView;

    /**
     * Request id 1001 matches the id given to getParameter, tying this request to the POST path;
     * it is the same path string RepairItemListPresenter uses.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String commit_data_url = "/maintainApp/maintainItemTree";
    XRefreshView xRefreshView;

    public RepairItemPresenter(IRepairItemView iRepairItemView) {
        this.iRepairItemView = iRepairItemView;
    }

    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {
        iRepairItemView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void initXrfreshView(XRefreshView xrefresh) {
        xRefreshView = xrefresh;
        // Load-more is switched off and pull-down refresh is switched on.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getRepairItemList() {
        Parameter parameter = super.getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // With the fixed parentId ROOT, every call, including each refresh, sends an identical
        // request.
        parameter.addBodyParameter("parentId", "ROOT");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        String beanString = (String) response.getBean();

        try {
            // Nothing reaches the view when the reply is empty; a reply that is not a JSON array,
            // or that Gson cannot map to RepairItem, throws inside the try and is caught, and
            // initRepairItem is not called.
            if (!StringUtil.isEmpty(beanString)) {
                    JSONArray jsonArrayItem = new JSONArray(beanString);
                    List<RepairItem> repairItemList = new Gson().fromJson(jsonArrayItem.toString(), new TypeToken<List<RepairItem>>() {
                    }.getType());
                    iRepairItemView.initRepairItem(repairItemList);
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
        iRepairItemView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // xRefreshView is null until initXrfreshView runs, so this needs that setup first; both
        // stop calls are made because either gesture may have started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iRepairItemView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh simply repeats the ROOT request; onLoadMore does the same.
            getRepairItemList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            getRepairItemList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
