/*
 * Loads the child repair items under a given parent id and hands them to the list view, and
 * pull-down refresh repeats the same parent. getRepairItemList stores the id, builds a POST for
 * request id 1001 with the shared headers and a parentId body field, and sends it. onCall turns
 * the JSON array reply into RepairItem objects for the view. onBefore and onAfter bracket each
 * request with the view's start and end hooks, and onAfter also stops the XRefreshView animations,
 * so initXrfreshView must be called before the first request completes.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemListView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemListPresenter;

import java.util.List;

import org.json.JSONArray;

public class RepairItemListPresenter extends BasePresenterCompl implements IRepairItemListPresenter {
    /**
     * View that receives the parsed items, error messages and the request start and end callbacks;
     * it is set once in the constructor.
     */
    IRepairItemListView iRepairItemListView;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String commit_data_url = "/maintainApp/maintainItemTree";
    XRefreshView xRefreshView;
    /**
     * Parent id of the last request, kept so a pull-to-refresh asks for the same parent again; it
     * is null until getRepairItemList is first called.
     */
    private String id;

    public RepairItemListPresenter(IRepairItemListView iRepairItemListView) {
        this.iRepairItemListView = iRepairItemListView;
    }

    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {
        iRepairItemListView.showMessage(errorBean.getErrorMessage());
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
    public void getRepairItemList(String id) {
        // Saved before sending so the refresh listener can reuse it later.
        this.id = id;
        Parameter parameter = super.getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("parentId", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        String beanString = (String) response.getBean();
        try {
            // An empty reply leaves the view untouched; invalid JSON or an array that cannot be
            // mapped throws inside the try and is caught, so the view is not updated in that case
            // either.
            if (!StringUtil.isEmpty(beanString)) {
                    JSONArray jsonArrayItem = new JSONArray(beanString);
                    // The text goes through JSONArray first, so a reply that is not a JSON array
                    // fails here before Gson runs; Gson then maps each element to a RepairItem.
                    List<RepairItem> repairItemList = new Gson().fromJson(jsonArrayItem.toString(), new TypeToken<List<RepairItem>>() {
                    }.getType());
                    iRepairItemListView.initRepairItem(repairItemList);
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
        iRepairItemListView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This dereferences xRefreshView, so it throws if initXrfreshView was never called; both
        // stop calls reset the header whichever gesture started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iRepairItemListView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Re-requests the children of the stored parent id; onLoadMore does the same.
            getRepairItemList(id);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            getRepairItemList(id);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
