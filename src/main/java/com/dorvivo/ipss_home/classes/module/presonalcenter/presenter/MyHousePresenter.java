/*
 * Loads the user's houses in a single request and lists each one as a one-line row inside a
 * pull-to-refresh view. A pull-down calls getRoomData, which posts request 1000 with the common
 * headers. onCall parses the string response with Gson and redraws content. Load-more is turned
 * off and its callback is empty, so the list is never paged. initXrfreshView has to run before a
 * response arrives, because onAfter stops the stored refresh view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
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
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyHouseView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyHousePresenter;

import java.util.ArrayList;

public class MyHousePresenter extends BasePresenterCompl implements IMyHousePresenter {
    private Context context;
    private IMyHouseView iMyHouseView;
    private LinearLayout content;
    private XRefreshView xRefreshView;
    //获取房屋列表
    @Id(1000)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    private String url_my_msg_type = "/property/fee/feeReceivedApp/appGetHouseListAll";

    public MyHousePresenter(IMyHouseView iMyHouseView, Context context, LinearLayout content) {
        this.content = content;
        this.context = context;
        this.iMyHouseView = iMyHouseView;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void initXrfreshView(XRefreshView refreshView) {
        this.xRefreshView = refreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down is enabled, because the house list arrives in a single response.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getRoomData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        switch (response.getId()) {
            case 1000://获取房间
                String str = (String) response.getBean();
                // An empty body, or JSON that parses to null, leaves the rows from the previous
                // refresh on screen.
                if (!StringUtil.isEmpty(str)) {
                    ArrayList<HouseInfoBean> arrayList = new Gson().fromJson(str, new TypeToken<ArrayList<HouseInfoBean>>() {
                    }.getType());
                    if (arrayList != null) {
                        initData(arrayList);
                    }
                }
                break;
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        if (error != null) {
            // Errors whose code is 5 are not shown to the user.
            if (error.getErrorCode() != 5) {
                iMyHouseView.showErroeMsg(error.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Id 1001 skips the request-start callback; every other id, including 1000, triggers it.
        if (id != 1001) {
            iMyHouseView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyHouseView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    /**
     * Clears the old rows and then inflates one per house, so each refresh replaces the whole
     * list. An empty list leaves content blank, and no no-data state is reported.
     */
    private void initData(ArrayList<HouseInfoBean> arrayList) {
        content.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_room, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

            HouseInfoBean houseInfoBean = arrayList.get(i);
            // The label joins the community, building and house names with no separator; for
            // example, "A", "B" and "101" give "AB101".
            tv_name.setText(houseInfoBean.getCommunity().getName() + houseInfoBean.getBuilding().getName() + houseInfoBean.getHouse().getName());

            content.addView(view);
        }
    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull-down simply reissues the full house request.
            getRoomData();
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
