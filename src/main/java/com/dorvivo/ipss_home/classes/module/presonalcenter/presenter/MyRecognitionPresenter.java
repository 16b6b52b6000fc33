/*
 * Loads a paged list of praise records for one status and draws each record as a row inside the
 * supplied LinearLayout. refreshData stores the status and starts a pull-refresh. The XRefreshView
 * listener then resets or advances pageNo and calls loadData. onCall replaces the kept list on
 * page 1, or appends to it on later pages, and then rebuilds every row from the whole list.
 * initXrfreshView must run before refreshData, onCall or onFalue, because those use xRefreshView
 * without a null check.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRecognitionView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRecognitionPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyRecognitionPresenter extends BasePresenterCompl implements IMyRecognitionPresenter {
    /**
     * Request 1000 is a POST whose response is typed as MyPraiseBean; the same id is passed to
     * getParameter in loadData and matched in onCall and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyPraiseBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/myPraiseList";

    private XRefreshView xRefreshView;
    private IMyRecognitionView iMyRecognitionView;
    private Context context;
    /**
     * Starts at 0 and is set to 1 only by a pull-refresh, so onCall treats a response as a first
     * page only after a refresh has run.
     */
    private int pageNo;
    private int pageSize = 10;
    private LinearLayout content;
    private List<MyPraiseBean> data_list = new ArrayList<>();
    /**
     * Status kept from the last refreshData call, so that both pull-refresh and load-more ask for
     * the same status.
     */
    private String formStatus;

    public MyRecognitionPresenter(IMyRecognitionView iMyRecognitionView, Context context, LinearLayout content) {
        this.iMyRecognitionView = iMyRecognitionView;
        this.context = context;
        this.content = content;
    }

    @Override
    public void loadData(String status) {
        // pageNo and pageSize are sent as text; for example, a second load-more after a refresh
        // sends pageNo "3" and pageSize "10".
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("status", status);
        parameter.addBodyParameter("pageNo", pageNo + "");
        parameter.addBodyParameter("pageSize", pageSize + "");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Load-more happens only when the user pulls up, because auto load is turned off.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Advanced before the request is sent; onFalue moves it back if that request fails.
            pageNo++;
            loadData(formStatus);
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onRelease(float direction) {

        }
    };

    @Override
    public void refreshData(String status) {
        formStatus = status;
        xRefreshView.startRefresh();
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Both indicators are stopped on every response, since it cannot be told here whether a
        // refresh or a load-more is waiting.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        switch (responseBean.getId()) {
            case 1000:
                List<MyPraiseBean> list = (List<MyPraiseBean>) responseBean.getBean();
                if (list != null && list.size() > 0) {
                    if (pageNo == 1) {
                        updateData(list);
                    } else {
                        loadMoreData(list);
                    }
                } else {
                    // A null or empty result is swapped for an empty list. On page 1 this clears
                    // the rows and reports no data; on later pages it redraws the list unchanged.
                    ArrayList<MyPraiseBean> data = new ArrayList<>();
                    if (pageNo == 1) {
                        updateData(data);
                    } else {
                        loadMoreData(data);
                    }
                }
                break;
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Undoes the increment from onLoadMore: if loading page 3 fails, pageNo goes back to 2, so
        // the next load-more asks for page 3 again.
        if (id == 1000 && pageNo > 1) {
            pageNo--;
        }
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }


    private void updateData(List<MyPraiseBean> list) {
        data_list.clear();
        data_list.addAll(list);
        initData(data_list);
    }

    private void loadMoreData(List<MyPraiseBean> list) {
        data_list.addAll(list);
        initData(data_list);
    }

    /**
     * Rebuilds every row from the full kept list, not just the new page. removeAllViews stops
     * appended pages from showing earlier rows twice.
     */
    private void initData(List<MyPraiseBean> list) {
        content.removeAllViews();
        iMyRecognitionView.initNodata(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_praise, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

            // Declared final so the click listener keeps the record for this row and not the loop
            // index.
            final MyPraiseBean bean = list.get(i);

            tv_title.setText("表扬");
            tv_status.setText(bean.getStatusName());
            tv_time.setText(bean.createTime);
            tv_room.setText(bean.houseName);
            tv_content.setText(bean.contentText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPraiseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets only the praise id under the key "praise_id".
                    bundle.putString("praise_id", bean.praiseId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }

    @Override
    public void loginTimeOut(int id) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }
}
