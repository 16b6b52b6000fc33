/*
 * Loads a paged list of point entries from the server and draws each entry as an inflated row
 * inside the given LinearLayout, with an XRefreshView driving the paging. initXrfreshView must run
 * before any request finishes, because it stores the refresh view that onAfter and onCall use, and
 * it starts the first refresh. Pull-to-refresh sets currentPage to 1 and load-more increments it;
 * both then call getInvoiceList. The response for id 1000 comes back in onCall: page 1 replaces
 * the list, later pages append to it, and an empty later page turns load-more off. onFalue steps
 * the page counter back so that a failed load-more asks for the same page next time.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.gson.jpush.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPointListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PointBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPointListPresenter;

import java.util.ArrayList;

public class PointListPresenter extends BasePresenterCompl implements IPointListPresenter {
    public IPointListActivityView iPointListActivityView;
    public Context mContext;
    private LinearLayout content;
    private XRefreshView xRefreshView;
    /**
     * The id 1000 on this path is the same id that getInvoiceList passes to getParameter and that
     * onCall and onFalue check for.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String pointPage = "/systemApp/pointPage";
    /**
     * The page number is 1-based and is sent as the "page" body parameter. Refresh sets it to 1,
     * load-more adds 1, and a failed request takes 1 away again, but only while it is above 1.
     */
    private int currentPage = 1;
    /**
     * Fixed page size, sent as "size" with every request.
     */
    private int size = 10;
    /**
     * Holds the rows from all pages loaded so far. Every change redraws the whole list from this
     * field.
     */
    ArrayList<PointBean> list = new ArrayList<>();
    private String method;

    public PointListPresenter(Context mContext, IPointListActivityView iPointListActivityView, LinearLayout content) {
        this.mContext = mContext;
        this.iPointListActivityView = iPointListActivityView;
        this.content = content;
        this.method = method;
    }


    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Called before every request, so both refresh and load-more report a start to the view.
        iPointListActivityView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whatever the outcome, and this needs xRefreshView to be set
        // already. The same listener is then set again after each request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iPointListActivityView.onRequestEnd();
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // Example: a load-more from page 2 raises currentPage to 3, and if that fails it falls
        // back to 2, so the next load-more asks for page 3 again.
        if (id == 1000 && currentPage > 1) {
            currentPage--;
        }
        // With a null bean the failure is silent, apart from the page rollback above.
        if (bean != null) {
            String message = bean.getErrorMessage();
            iPointListActivityView.showMessage(message);
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1000) {
            // Treats the body for id 1000 as a raw JSON string, which is parsed next as an array
            // of PointBean.
            String result = (String) bean.getBean();
            if (!StringUtil.isEmpty(result)) {
                ArrayList<PointBean> pointBeanArrayList = new Gson().fromJson(result, new TypeToken<ArrayList<PointBean>>() {
                }.getType());
                if (pointBeanArrayList != null && pointBeanArrayList.size() > 0) {
                    // Page 1 replaces the rows and turns load-more back on, in case an earlier
                    // empty page had turned it off.
                    if (currentPage == 1) {
                        updateDataSet(pointBeanArrayList);
                        xRefreshView.setPullLoadEnable(true);
                    } else {
                        addAll(pointBeanArrayList);
                    }
                } else {
                    // An empty or null result on page 1 changes nothing and keeps the old rows. On
                    // a later page it shows the no-more-data message and turns load-more off.
                    // currentPage stays on the empty page until a refresh resets it.
                    if (currentPage != 1) {
                        iPointListActivityView.showMessage("暂无更多数据");
                        xRefreshView.stopLoadMore();
                        xRefreshView.setPullLoadEnable(false);
                    }
                }

            }
        }
    }

    /**
     * Keeps the caller's list object itself, so later addAll calls append to that same object.
     */
    public void updateDataSet(ArrayList<PointBean> list) {
        this.list = list;
        createInvoiceListView(this.list);

    }

    /**
     * Appends, then rebuilds every row from the start, so each load-more redraws all the pages
     * loaded so far.
     */
    public void addAll(ArrayList<PointBean> list) {
        this.list.addAll(list);
        createInvoiceListView(this.list);
    }

    /**
     * Only onRefresh and onLoadMore act. The release and header-move callbacks do nothing.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            currentPage = 1;
            getInvoiceList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            currentPage = currentPage + 1;
            getInvoiceList();
            Log.e("tag", "-1---------------");
        }
    };

    /**
     * Removes all child views first so rows are never duplicated, and gives the full list to
     * showEmptyView before building, so the view can switch its empty state. Each entry inflates
     * item_point and fills in its title, point and date views.
     */
    private void createInvoiceListView(ArrayList<PointBean> list) {
        content.removeAllViews();
        iPointListActivityView.showEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            PointBean pointBean1 = list.get(i);
            View contractorListItemView = LayoutInflater.from(mContext).inflate(R.layout.item_point, null);
            TextView tvTitle = (TextView) contractorListItemView.findViewById(R.id.tv_title);
            TextView tvTime = (TextView) contractorListItemView.findViewById(R.id.tv_time);
            TextView numberTxt = (TextView) contractorListItemView.findViewById(R.id.numberTxt);
            tvTitle.setText(pointBean1.getEvent());
            numberTxt.setText(pointBean1.getPoint());
            tvTime.setText(pointBean1.getDate());
            content.addView(contractorListItemView);
        }
    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int id) {
    }


    public void clearViews() {
        // Passes null to the view's empty-state hook. It does not remove rows from content.
        iPointListActivityView.showEmptyView(null);
    }

    /**
     * Stores the refresh view for the callbacks and turns on both pull directions. It hides the
     * custom footer and turns off auto load-more, so load-more happens only when the user pulls
     * up. A tap on the empty view starts a new refresh. The final startRefresh starts the first
     * load through the listener set here.
     */
    @Override
    public void initXrfreshView(final XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        CustomerFooter footer = new CustomerFooter(mContext);
        footer.show(false);
        footer.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.startRefresh();
            }
        });
        xRefreshView.startRefresh();
    }

    @Override
    public void getInvoiceList() {
        // Passing this as the callback sends onBefore, onCall, onFalue and onAfter for id 1000
        // back to this presenter. Page and size are sent as decimal strings.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("page", "" + currentPage);
        parameter.addBodyParameter("size", "" + size);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }
}
