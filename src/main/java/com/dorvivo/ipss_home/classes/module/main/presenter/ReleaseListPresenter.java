/*
 * Loads a list of houses and parking spaces and renders each as a row with sell and lease buttons.
 * `initXrfreshView` must be called first: it stores the refresh view that `onAfter` stops, and it
 * starts the first refresh, whose `onRefresh` calls `getReleaseList`. The single request, id 1000,
 * is parsed into a `ReleaseBean` in `onCall`, which rebuilds both containers from scratch. The
 * sell and lease buttons open the house or parking publishing screen with the row's house id and a
 * type of 0 or 1.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseListView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseListPresenter;

import java.lang.reflect.Type;

public class ReleaseListPresenter extends BasePresenterCompl implements IReleaseListPresenter {
    /**
     * Path for request id 1000, sent as a POST. Its reply is parsed into a `ReleaseBean` in
     * `onCall`.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getReleaseList = "/asset/app/appGetCreateHouse";
    private LinearLayout parking_content;
    private LinearLayout house_content;
    private IReleaseListView iReleaseListView;
    private Context context;
    /**
     * Set only by `initXrfreshView`. `onAfter` dereferences it, so no request may run before that
     * call.
     */
    private XRefreshView xRefreshView;

    public ReleaseListPresenter(IReleaseListView iReleaseListView, Context context, LinearLayout parking_content, LinearLayout house_content) {
        this.iReleaseListView = iReleaseListView;
        this.context = context;
        this.parking_content = parking_content;
        this.house_content = house_content;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        iReleaseListView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {
        // Shows the empty state for any id. `onCall` hides it again once a response parses to a
        // non-null bean.
        iReleaseListView.isShowEmptyView(true);
    }

    /**
     * @param xRefreshView
     * @Description 下拉刷新加载监听
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-to-refresh is enabled, so the listener's `onLoadMore` is never relied on to
        // fetch data.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        // Starts a refresh right away, and the listener's `onRefresh` sends the first request.
        xRefreshView.startRefresh();
    }

    /**
     * @Description 请求数据
     */
    @Override
    public void getReleaseList() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            // Treats the bean as text. An empty body skips rendering and leaves the current rows
            // and empty state unchanged.
            if (!StringUtil.isEmpty(((String) responseBean.getBean()))) {
                Type type = new TypeToken<ReleaseBean>() {
                }.getType();
                ReleaseBean releaseBean = new Gson().fromJson(responseBean.getBean().toString(), type);
                if (releaseBean != null) {
                    // Hides the empty state, then replaces the house section first and the parking
                    // section second.
                    iReleaseListView.isShowEmptyView(false);
                    inithouse(releaseBean);
                    initParking(releaseBean);
                }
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
        // Every request shows the loading indicator, since this presenter has only one request.
        iReleaseListView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Stops both the refresh and load-more indicators after each request, then tells the view
        // the request has ended.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iReleaseListView.onRequestEnd();
    }

    /**
     * @param list 返回的数据
     * @Description 房屋数据
     */
    private void inithouse(ReleaseBean list) {
        // Cleared first so that each refresh replaces the rows rather than appending to them.
        house_content.removeAllViews();
        for (int i = 0; i < list.getHouseRoomList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.release_item, null);
            TextView tv_sell = (TextView) view.findViewById(R.id.tv_sell);
            TextView tv_lease = (TextView) view.findViewById(R.id.tv_lease);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            // Declared final because the two click listeners below capture it.
            final ReleaseBean.HouseRoomList houseRoom = list.getHouseRoomList().get(i);
            // The address joins the community, building and house names with no separator. For
            // example, `North`, `B2` and `1201` give `NorthB21201`.
            tv_address.setText(houseRoom.getCommunity().getName() + houseRoom.getBuilding().getName() + houseRoom.getHouse().getName());
            tv_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReleaseHouseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseRoom.getHouse().getId());
                    // The sell button passes type 0 and the lease button passes type 1. Both send
                    // the same house id to the house publishing screen.
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            tv_lease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReleaseHouseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseRoom.getHouse().getId());
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            house_content.addView(view);
        }
    }

    /**
     * @param list 返回车位数据
     * @Description 车位数据
     */
    private void initParking(ReleaseBean list) {
        // Cleared first for the same reason as the house rows, so a refresh never duplicates
        // parking rows.
        parking_content.removeAllViews();
        for (int i = 0; i < list.getHouseParkList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.release_item, null);
            TextView tv_sell = (TextView) view.findViewById(R.id.tv_sell);
            TextView tv_lease = (TextView) view.findViewById(R.id.tv_lease);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            final ReleaseBean.HouseParkList housePark = list.getHouseParkList().get(i);
            // Parking rows reuse the house-row layout and address format, but their buttons open
            // `ReleaseParkingActivity`.
            tv_address.setText(housePark.getCommunity().getName() + housePark.getBuilding().getName() + housePark.getHouse().getName());
            tv_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReleaseParkingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", housePark.getHouse().getId());
                    // Uses the same type convention as house rows: 0 for sell and 1 for lease.
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            tv_lease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReleaseParkingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", housePark.getHouse().getId());
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            parking_content.addView(view);
        }
    }

    /**
     * 刷新加载数据监听
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Each pull reloads the whole list, and the other callbacks are intentionally left
            // empty.
            getReleaseList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }
    };
}
