/*
 * Loads one product's details and the cart item count from the server, and drives an add-to-cart
 * popup for that product. getGoodsDetail and getCount build requests with ids 1000 and 1001. The
 * framework callbacks onBefore, onCall, onFalue and onAfter then route each result to the view by
 * that same id. The parsed detail is kept in bean, so a popup opened later by showPopupWindow
 * receives it. The popup's listeners feed back into getCount, the view and the cart screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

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
import com.dorvivo.ipss_home.classes.module.shop.activity.AddShopCartPopwin;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IGoodsDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IGoodsDetailPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailPresenter extends BasePresenterCompl implements
        IGoodsDetailPresenter {

    private IGoodsDetailView iGoodsDetailView;


    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Filter(MJFilter.class)
    private String getGoodsDetail = "/avoidLogin/appShop/productDetails";

    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    @HttpRespon
    @Filter(MJFilter.class)
    private String get_shoppingCartProductCount = "/appShop/shoppingCartProductCount";

    /**
     * Last successfully parsed detail; it stays null until a 1000 response with a non-empty body
     * arrives, and showPopupWindow passes it on as it is.
     */
    private GoodDetailBean bean;

    private AddShopCartPopwin popupWindow;

    private Context context;


    public GoodsDetailPresenter(IGoodsDetailView iGoodsDetailView, Context context) {
        this.iGoodsDetailView = iGoodsDetailView;
        this.context = context;
    }




    @Override
    public void getGoodsDetail(String id, String groupBuyAudit) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("productId", id);
        // Any non-empty groupBuyAudit is sent as the constant "1", so a caller passing "0" or
        // "abc" still sends groupBuyAudit=1. A value that StringUtil.isEmpty treats as empty
        // leaves the field out entirely.
        if (!StringUtil.isEmpty(groupBuyAudit)) {
            parameter.addBodyParameter("groupBuyAudit", "1");
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public void getCount() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // An empty body is ignored, leaving both bean and the view unchanged.
            if (!StringUtil.isEmpty((String) response.getBean())) {
                GoodDetailBean bean = new Gson().fromJson((String) response.getBean(), new TypeToken<GoodDetailBean>() {
                }.getType());
                if (bean != null) {
                    this.bean = bean;
                    iGoodsDetailView.initInfo(bean);
                }
            }

        } else if (response.getId() == 1001) {
            JSONObject jo = null;
            try {
                // Expects a body such as {"count":3}, which becomes initCount(3). A missing or
                // non-integer count throws JSONException, which is only printed, so the view keeps
                // its old count.
                jo = new JSONObject((String) response.getBean());
                int count = jo.getInt("count");
                iGoodsDetailView.initCount(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Lets the popup call getCount, which refetches the cart count through request 1001.
     */
    private AddShopCartPopwin.InitNumListener initNumListener = new AddShopCartPopwin.InitNumListener() {

        @Override
        public void initNum() {
            getCount();
        }
    };


    private AddShopCartPopwin.SelectListener selectListener = new AddShopCartPopwin.SelectListener() {
        @Override
        public void confirm(GoodDetailBean.GoodsList goodsList) {
            iGoodsDetailView.initSpecifications(goodsList);
        }
    };

    private AddShopCartPopwin.ConfirmListener confirmListener = new AddShopCartPopwin.ConfirmListener() {
        @Override
        public void confirm(String goodsCount) {
            // Starts the cart screen from the presenter's context, so that context must be able to
            // start an activity without FLAG_ACTIVITY_NEW_TASK, such as an Activity.
            Intent intent = new Intent(context, ShopCartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    };


    @Override
    public void showPopupWindow(GoodDetailBean.GoodsList goodsList, View view, String type) {
        // A popup that is still showing is dismissed first so two never stack; one that is already
        // hidden is simply replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Each call builds a fresh popup from the stored bean and reattaches all three listeners.
        // Opening it before the 1000 response has arrived hands the popup a null bean.
        popupWindow = new AddShopCartPopwin(context, bean, goodsList, type);
        popupWindow.setSelectListener(selectListener);
        popupWindow.setConfirmListener(confirmListener);
        popupWindow.setInitNumListener(initNumListener);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean isClose() {
        // Returns true only when a visible popup was dismissed here; it returns false when there
        // is no popup or the popup is already hidden.
        boolean isClose = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            isClose = true;
        }
        return isClose;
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
            // A detail failure whose message contains the off-sale text "商品已下架" also tells the
            // view the product is off sale; the next check still shows the message itself.
            if (requestId == 1000&& errorBean.getErrorMessage().contains("商品已下架")) {
                iGoodsDetailView.initOff();
            }
            // Count failures stay silent, while every other request's error message reaches the
            // view.
            if (requestId != 1001){
                iGoodsDetailView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int requestId) {
        super.onBefore(requestId);
        // The count request runs without a loading indicator, yet onAfter still calls onRequestEnd
        // for it.
        if (requestId != 1001) {
            iGoodsDetailView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int requestId) {
        super.onAfter(requestId);
        iGoodsDetailView.onRequestEnd();
    }
}
