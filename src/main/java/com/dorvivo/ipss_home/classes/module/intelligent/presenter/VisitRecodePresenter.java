/*
 * Loads a paged list of visitor applications with request id 1000 and rebuilds a LinearLayout with
 * one inflated row per record. The XRefreshView listener drives paging: pull-to-refresh resets to
 * page 1, load-more moves to the next page, and both call getVisitRecode, which stores the page
 * and sends pageNo and pageSize. Responses arrive in onCall, where page 1 replaces the accumulated
 * data_list and later pages append to it, while empty, null or failed later pages roll page_no
 * back. onBefore and onAfter bracket each request so the view shows and clears its loading state
 * and the refresh view stops its animations.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitRecodePresenter;

import java.util.ArrayList;

public class VisitRecodePresenter extends BasePresenterCompl implements IVisitRecodePresenter {

    private LinearLayout content;
    private Context context;

    /**
     * Request path tagged with id 1000, the same id passed to getParameter and matched in onCall
     * and onFalue.
     */
    @HttpRespon
    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_list = "/comm/visitorApply/app/list";
    private IVisitRecodeView iVisitRecodeView;
    /**
     * Page last requested, starting at 1; onCall reads it to choose between replacing and
     * appending, so it must still hold the requested page when the response arrives.
     */
    private int page_no = 1;
    /**
     * Fixed page size sent as pageSize on every request.
     */
    private int page_size = 10;
    /**
     * All records loaded so far across pages; the whole list is redrawn after each page.
     */
    private ArrayList<VisitRecodeBean> data_list = new ArrayList<>();
    /**
     * Kept from initXrfreshView so onAfter can stop refresh and load-more; onAfter uses it
     * directly, so initXrfreshView has to run before any request finishes.
     */
    private XRefreshView xRefreshView;
    //刷新监听器
   private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, which makes onCall replace the list instead of
            // appending.
            page_no = 1;
            getVisitRecode(page_no);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // page_no is advanced before the request and is rolled back if the request fails
            // or returns nothing.
            page_no++;
            getVisitRecode(page_no);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * ll_visitor is the container that initAppointList clears and refills; context is used to
     * inflate rows and to start the detail screen.
     */
    public VisitRecodePresenter(IVisitRecodeView i, Context context, LinearLayout ll_visitor) {
        this.iVisitRecodeView = i;
        this.content = ll_visitor;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int requestID, ErrorBean errorBean) {
        // Only the error message is shown; the request id is not checked.
        iVisitRecodeView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int requestID) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Pull refresh and pull load are both on, while automatic load-more is turned off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getVisitRecode(int pageNo) {
        // Stores the page so the response handler can tell a first page from a later one; for
        // example page 3 sends pageNo "3" and pageSize "10" as string body values.
        page_no = pageNo;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("pageNo", pageNo + "");
        parameter.addBodyParameter("pageSize", page_size + "");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> tResponseBean) {
        // The base class handles the response first; only id 1000 is processed here.
        super.onCall(tResponseBean);
        if (tResponseBean.getId() == 1000) {
            // The bean is taken as a JSON string holding an array of records.
            String json = (String) tResponseBean.getBean();
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                ArrayList<VisitRecodeBean> consultBeen = gson.fromJson(json, new TypeToken<ArrayList<VisitRecodeBean>>() {
                }.getType());
                if (consultBeen != null) {
                    // Page 1 replaces the list; a later page appends, and an empty later page
                    // steps page_no back so the next load-more asks for the same page again, e.g.
                    // load-more from page 2 requests 3, gets [] and page_no returns to 2.
                    if (page_no == 1) {
                        updateData(consultBeen);
                    } else {
                        loadData(consultBeen);
                        if (consultBeen.isEmpty()) {
                            page_no--;
                        }
                    }
                } else if (page_no > 1) {
                    // A null parse result also undoes the load-more advance; the page_no > 1 guard
                    // keeps page 1 from dropping to 0.
                    page_no--;
                }
            } else if (page_no > 1) {
                // An empty response body is rolled back the same way.
                page_no--;
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A failed page request also rolls page_no back, so the next load-more retries the same
        // page.
        if (id == 1000 && page_no > 1) {
            page_no--;
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Puts the view into its loading state before every request.
        iVisitRecodeView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whichever gesture started the request, after success or
        // failure.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iVisitRecodeView.onRequestEnd();

    }

    private void updateData(ArrayList<VisitRecodeBean> consultBeen) {
        // Clearing first means a refresh never keeps old rows; the view is still redrawn when the
        // new page is empty, so isNoData sees an empty list.
        data_list.clear();
        if (consultBeen != null && consultBeen.size() > 0) {
            data_list.addAll(consultBeen);
        }
        initAppointList(content, data_list);
    }

    private void loadData(ArrayList<VisitRecodeBean> consultBeen) {
        // Appends and then redraws every row, not only the new ones.
        data_list.addAll(consultBeen);
        initAppointList(content, data_list);
    }

    private void initAppointList(LinearLayout ll_list, ArrayList<VisitRecodeBean> visitRecodeBean) {
        // Removes all rows and builds one per record in list order; isNoData receives the full
        // list before any row is added.
        ll_list.removeAllViews();
        iVisitRecodeView.isNoData(visitRecodeBean);
        for (int i = 0; i < visitRecodeBean.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_visit_recode, null);
            TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
            TextView tv_vivitor = (TextView) view.findViewById(R.id.tv_vivitor);
            TextView tv_status = (TextView) view.findViewById(R.id.status);
            TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            TextView tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            TextView tvCarCode = (TextView) view.findViewById(R.id.tv_car_code);
            TextView tvCar_code = (TextView) view.findViewById(R.id.car_code);
            final VisitRecodeBean bean = visitRecodeBean.get(i);
            tv_room.setText(bean.getCommunityName() + bean.getBuildingName() + bean.getHouseName());
            tv_vivitor.setText(bean.getVisitorName());
            tvPhone.setText(bean.getVisitorPhone());
            tvStartTime.setText(bean.getStartTime());
            tvEndTime.setText(bean.getEndTime());
            // The car code value and its label appear only when a car code exists and are set to
            // GONE otherwise so the row collapses.
            if (!StringUtil.isEmpty(bean.getCarCode())) {
                tvCarCode.setVisibility(View.VISIBLE);
                tvCar_code.setVisibility(View.VISIBLE);
                tvCarCode.setText(bean.getCarCode());
            } else {
                tvCarCode.setVisibility(View.GONE);
                tvCar_code.setVisibility(View.GONE);
            }
            //0-申请中；1-已授权；2-未通过；3-已注销
            if ("0".equals(bean.getStatus())) {//申请中
                tv_status.setText("申请中");
                tv_status.setBackgroundResource(R.drawable.shape_item_round_corner_blue_min);
            } else if ("1".equals(bean.getStatus())) {//已授权
                tv_status.setText("已授权");
                tv_status.setBackgroundResource(R.drawable.shape_item_round_corner_green_min);

            } else if ("2".equals(bean.getStatus())) {//未通过
                tv_status.setText("未通过");
                tv_status.setBackgroundResource(R.drawable.shape_item_round_corner_orange_min);

            } else if ("3".equals(bean.getStatus())) {//已注销
                tv_status.setText("已注销");
                tv_status.setBackgroundResource(R.drawable.shape_item_round_corner_orange_min);
            }

            //预约详情
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's listener captures its own final bean and passes it as a
                    // Serializable extra under the key "bean".
                    Intent intent = new Intent(context, AuditVisitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ll_list.addView(view);
        }
    }


}
