/*
 * Fetches the user's address list and builds one row view per address inside a given container,
 * using pull-to-refresh as the trigger for loading. initXrfreshView wires the refresh view so that
 * onRefresh calls getAddressList. onCall parses the response, createProListView rebuilds the rows,
 * and onAfter stops the refresh animation. Rows open the edit screen, and when type is "1" they
 * also show a selection icon that reports the chosen address to the view. The default address
 * found while building the rows is cached in shared preferences under sp_addrinfo.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.ModifyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyAddressPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyAddressPresenter extends BasePresenterCompl implements
        IMyAddressPresenter {

    private IMyAddressView iMyAddressView;


    /**
     * Request id 1000 ties this URL to the getParameter call in getAddressList and to the id check
     * in onCall.
     */
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Filter(MJFilter.class)
    private String getAddrList = "/web/addrMgt/addrList";

    /**
     * 填充地址列表的父容器
     */
    private LinearLayout content;

    private Context context;

    /**
     * Only "1" shows the per-row selection icons; any other value, including null, hides them.
     */
    private String type;

    /**
     * Set only by initXrfreshView. onAfter calls stopRefresh on it, so initXrfreshView must run
     * before any request finishes.
     */
    private XRefreshView xRefreshView;

    /**
     * Selection icons of the current rows, in display order. The list is rebuilt along with the
     * rows, so initCheck only resets icons that are still on screen.
     */
    private List<ImageView> views = new ArrayList<>();


    public MyAddressPresenter(IMyAddressView iMyAddressView, Context context, LinearLayout content,
                              String type) {
        this.content = content;
        this.context = context;
        this.type = type;
        this.iMyAddressView = iMyAddressView;
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Loading more is turned off and the list request carries no page parameters, so pull-down
        // refresh is the only gesture that reloads.
        xRefreshView.setPullLoadEnable(false);// 隐藏加载更多
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh is the only path in this class that calls getAddressList.
            getAddressList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }


        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onRelease(float direction) {

        }
    };


    private void getAddressList() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            String data = (String) response.getBean();
            if (!StringUtil.isEmpty(data)) {
                // The body must be a JSON array of addresses. An empty body or a null parse result
                // leaves the current rows untouched, while an empty array [] makes
                // createProListView clear them all.
                ArrayList<AddressBean> list = new Gson().fromJson(data, new TypeToken<ArrayList<AddressBean>>() {
                }.getType());
                if (list != null) {
                    createProListView(list);
                }
            }

        }

    }



    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void onFalue(int requestId, ErrorBean errorBean) {
        super.onFalue(requestId, errorBean);
        if (errorBean != null) {
            iMyAddressView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int requestId) {
        super.onBefore(requestId);
        iMyAddressView.onRequestStart();
    }

    @Override
    public void onAfter(int requestId) {
        super.onAfter(requestId);
        // Ends the pull animation before the view hides its own progress indicator.
        xRefreshView.stopRefresh();
        iMyAddressView.onRequestEnd();
    }

    /**
     * 创建地址列表
     *
     */
    private void createProListView(ArrayList<AddressBean> list) {
        // Old rows and their icons are dropped first, so a refresh replaces the list instead of
        // appending to it.
        content.removeAllViews();
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with a null parent means the layout_width and layout_height set on the
            // root of item_address are not applied. addView then gives the row the container's
            // default layout params.
            View v = LayoutInflater.from(context).inflate(R.layout.item_address,
                    null);
            final ImageView select = (ImageView) v.findViewById(R.id.iv_check);
            ImageView tag = (ImageView) v.findViewById(R.id.iv_defualt);
            ImageView modify = (ImageView) v.findViewById(R.id.iv_modify);

            TextView name = (TextView) v.findViewById(R.id.tv_name);
            TextView phone = (TextView) v.findViewById(R.id.tv_phone);
            TextView address = (TextView) v.findViewById(R.id.tv_address);

            final AddressBean addressBean = list.get(i);
            views.add(select);
            if ("1".equals(type)) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
            // Each address whose defaultAddr is "true" overwrites sp_addrinfo with its JSON, so if
            // several are flagged, the last one in the list is the one cached. If none is flagged,
            // the previously cached value stays.
            if ("true".equals(addressBean.getDefaultAddr())) {
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_addrinfo",new Gson().toJson(addressBean));
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
            name.setText(addressBean.getContactName());
            phone.setText(addressBean.getMobile());
            // The three parts are joined with no separator; for example, "Province", "Street 1"
            // and "Room 2" display as "ProvinceStreet 1Room 2".
            address.setText(addressBean.getProvinces() + addressBean.getStreet() + addressBean.getAddress());
            select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every row's icon is first reset to ad_pay_ico_sel_off, and then only the
                    // tapped one gets ad_pay_ico_sel_no, so just one row shows the second image at
                    // a time.
                    initCheck();
                    select.setImageResource(R.drawable.ad_pay_ico_sel_no);
                    iMyAddressView.selectedAddress(addressBean);
                }
            });
            // The modify icon opens ModifyAddressActivity with the address and type "1", while a
            // tap elsewhere on the row sends type "0". Because the icon has its own click
            // listener, tapping it does not also trigger the row's handler.
            modify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ModifyAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", addressBean);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ModifyAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", addressBean);
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(v);
        }
    }

    private void initCheck() {
        for (int i = 0; i < views.size(); i++) {
            ImageView select = views.get(i);
            select.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

}
