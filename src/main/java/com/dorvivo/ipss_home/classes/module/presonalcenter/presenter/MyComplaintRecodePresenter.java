/*
 * Shows a paged list of the user's complaints, filtered by a status, inside a pull-to-refresh
 * view. A pull-down resets pageNo to 1 and a load-more raises it, and both then call loadData,
 * which posts status, pageNo and pageSize as request 1000. onCall either replaces or extends
 * data_list with the response and then redraws every row into content. onBefore and onAfter
 * bracket each request for the view. initXrfreshView must run before refreshData or any response,
 * because both use the stored XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodePresenter;

import java.util.ArrayList;

public class MyComplaintRecodePresenter extends BasePresenterCompl implements IMyComplaintRecodePresenter {
    private Context context;
    private IMyComplaintRecodeView iMyComplaintRecodeView;
    private LinearLayout content;
    private XRefreshView xRefreshView;

    /**
     * Request 1000, which loadData builds through getParameter(1000, this). Its response is typed
     * as MyComplaintBean, and onCall casts the bean to a list of them.
     */
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon(MyComplaintBean.class)
    @Filter(MJFilter.class)
    private String url_data = "/comm/appInterface/myComplaintList";
    /**
     * Page currently asked for. It starts at 0 and a pull refresh sets it to 1, so pageNo == 1
     * marks a response that replaces the list and any higher value marks one that appends.
     */
    private int pageNo;
    private int pageSize = 10;
    /**
     * Every row received since the last page-1 response. initData redraws all of it, so after a
     * load-more the old and new rows show together.
     */
    private ArrayList<MyComplaintBean> data_list = new ArrayList<>();
    /**
     * Status filter saved by refreshData and reused by both listener callbacks, so a load-more
     * keeps the filter of the last refresh.
     */
    private String formStatus;

    public MyComplaintRecodePresenter(IMyComplaintRecodeView iMyComplaintRecodeView, Context context, LinearLayout content) {
        this.iMyComplaintRecodeView = iMyComplaintRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showEmptyView(int id) {
        // Only the first page reports no data; an empty later page leaves the rows already shown.
        if (pageNo == 1) {
            iMyComplaintRecodeView.is_no_data(null);
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData(String formStatus) {
        // Sends whatever pageNo holds at the time; the listener sets or raises it before calling
        // here.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("status", formStatus);
        parameter.addBodyParameter("pageNo", pageNo + "");
        parameter.addBodyParameter("pageSize", pageSize + "");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void refreshData(String formStatus) {
        this.formStatus = formStatus;
        // Starting the refresh through the view fires onRefresh, which resets pageNo to 1 and then
        // loads with the saved status.
        xRefreshView.startRefresh();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        switch (response.getId()) {
            case 1000:
                // The framework's bean for id 1000 is cast straight to a list of complaints.
                ArrayList<MyComplaintBean> userLoginBean = (ArrayList<MyComplaintBean>) response.getBean();
                if (userLoginBean != null) {
                    if (pageNo == 1) {
                        updateData(userLoginBean);
                    } else {
                        loadMoreData(userLoginBean);
                    }
                } else {
                    // A null bean on a later page is ignored and pageNo steps back, so the
                    // next load-more asks for the same page again.
                    if (pageNo == 1) {
                        iMyComplaintRecodeView.is_no_data(null);
                    } else {
                        pageNo--;
                    }
                }
                break;
        }

    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // Only pages after the first step back. For example, a failed load-more from page 3 to 4
        // returns pageNo to 3, so the next load-more asks for page 4 again. Page 1 is never
        // lowered.
        if (id == 1000 && pageNo > 1) {
            pageNo--;
        }
        if (error != null) {
            // Errors whose code is 5 are not shown to the user.
            if (error.getErrorCode() != 5) {
                iMyComplaintRecodeView.showErroeMsg(error.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyComplaintRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both indicators are stopped, whichever gesture started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyComplaintRecodeView.onRequestEnd();
    }


    private void updateData(ArrayList<MyComplaintBean> userLoginBean) {
        data_list.clear();
        data_list.addAll(userLoginBean);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyComplaintBean> userLoginBean) {
        data_list.addAll(userLoginBean);
        initData(data_list);
    }

    /**
     * Rebuilds the whole list on each call: it clears content and inflates one row per bean, so a
     * load-more redraws earlier pages too. The list goes to is_no_data first, even when it is
     * empty.
     */
    private void initData(final ArrayList<MyComplaintBean> userLoginBean) {
        content.removeAllViews();
        iMyComplaintRecodeView.is_no_data(userLoginBean);
        for (int i = 0; i < userLoginBean.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_complain_recode, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

            // Declared final so that the click listener below captures this row's bean.
            final MyComplaintBean bean = userLoginBean.get(i);
            tv_title.setText(bean.getCoplaintType());
            tv_status.setText(bean.getStatusName());
            tv_time.setText(bean.getCreateTime());
            tv_room.setText(bean.getHouseName());
            tv_content.setText(bean.getContentText());

            // Tapping a row opens the detail screen and passes the complaint id under the key
            // "id".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyComplaintRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getComplaintId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            content.addView(view);
        }
    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Incremented before the request; a failed load-more steps pageNo back in onFalue or onCall.
            pageNo++;
            loadData(formStatus);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

}
