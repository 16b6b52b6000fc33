/*
 * Fetches a shop's detail and its product list from two POST endpoints and shows them on the shop
 * detail screen. getShopDetail sends id 1001, and the reply goes to the view as a ShopDetailBean.
 * getProductList sends id 1000 with the shop id and the current community id, and the reply's
 * products become rows in the supplied LinearLayout. The two requests are sent separately, and
 * onCall tells their replies apart by id. Only the product request turns on the view's loading
 * state, while onAfter ends it for both.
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ProductBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopDetailPresenter;

import java.lang.reflect.Type;
import java.util.List;

public class ShopDetailPresenter extends BasePresenterCompl implements IShopDetailPresenter {
    private IShopDetailView iShopDetailView;
    /**
     * Cleared and refilled with one row per product each time a product list reply arrives.
     */
    private LinearLayout content;
    private Context context;
    /**
     * Endpoint for the product list; its id 1000 matches getProductList and the second branch of
     * onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_productList = "/avoidLogin/appShop/productList";

    /**
     * Endpoint for the shop detail; its id 1001 matches getShopDetail and the first branch of
     * onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getBusinessShopDetail = "/avoidLogin/appShop/shopDetail";


    public ShopDetailPresenter(IShopDetailView iShopDetailView, Context context, LinearLayout content) {
        this.iShopDetailView = iShopDetailView;
        this.content = content;
        this.context = context;

    }

    /**
     * Requires the context to be a BaseActivity; returns null when no community is loaded,
     * and that null is passed on as communityId.
     */
    private String getCid() {
        String cId = null;
        // This cast throws ClassCastException if the context is not a BaseActivity.
        CommunityBean mCommunityBean = ((BaseActivity) context).loadCommunityInfo();
        if (mCommunityBean != null) {
            cId = mCommunityBean.getId();
        }
        return cId;
    }

    @Override
    public void getProductList(String shopId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The community id can be null, as getCid describes, and the body is built after the
        // headers here, unlike the order presenters.
        parameter.addBodyParameter("communityId", getCid());
        parameter.addBodyParameter("shopId", shopId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // There is no empty-text check here; a null reply gives null from Gson, and the null
        // checks then skip the update.
        if (responseBean.getId() == 1001) {
            String data = (String) responseBean.getBean();
            Type entityType = new TypeToken<ShopDetailBean>() {
            }.getType();
            //店铺详情
            ShopDetailBean mShopDetail = new Gson().fromJson(data, entityType);
            if (mShopDetail != null) {
                iShopDetailView.initData(mShopDetail);
            }
        } else if (responseBean.getId() == 1000) {
            /**
             * 热门商品
             */
            String data = (String) responseBean.getBean();
            Type entityType = new TypeToken<List<ProductBean>>() {
            }.getType();
            // The reply must be a JSON array of products; an empty array clears the container and
            // adds no rows.
            List<ProductBean> mProductLists = new Gson().fromJson(data, entityType);
            if (mProductLists != null) {
                hotBusinessShopFoodType(mProductLists);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // A null error shows no message.
        if (error != null) {
            iShopDetailView.showErroeMsg(error.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The shop detail request (1001) does not show the start state, yet onAfter still ends it.
        if (id == 1000) {
            iShopDetailView.onRequestStart();
        }
    }

    @Override
    public void    getShopDetail(String shopId) {
        // Request id 1001 routes the reply to the shop detail branch of onCall.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("shopId", shopId);
        OKHttpImple.getInstance().execute(parameter);

    }


    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iShopDetailView.onRequestEnd();
    }

    /**
     * 显示热门商品列表
     */
    private void hotBusinessShopFoodType(List<ProductBean> mProductBean) {
        // Clearing first keeps a repeated reply from adding duplicate rows.
        content.removeAllViews();
        for (int i = 0; i < mProductBean.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_goods, null);
            ImageView iv_goods = view.findViewById(R.id.iv_goods);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_cost = view.findViewById(R.id.tv_cost);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView tv_buy = view.findViewById(R.id.tv_buy);
            ProductBean bean = mProductBean.get(i);
            // Only the first of the comma-separated image paths is loaded. For example,
            // "a.png,b.png" loads "a.png", and an empty value leaves the image as inflated.
            if (!StringUtil.isEmpty(bean.getImageUrl())) {
                String[] imgUrl = bean.getImageUrl().split(",");
                PicassoHelper.load(context, PicassoHelper.imgPath(imgUrl[0]), iv_goods, R.drawable.defualt, R.drawable.defualt);
            }
            tv_name.setText(bean.getName());
            // A sold count of 12 shows as "已售12份".
            tv_num.setText("已售" + bean.getSold() + "份");
            if (!StringUtil.isEmpty(bean.getSalesPrice())) {
                // The price is shown as received after the currency symbol, with no number
                // formatting, and an empty price leaves tv_cost unchanged.
                tv_cost.setText(context.getResources().getString(R.string.symbol_money) + bean.getSalesPrice());
            }
            // Each listener captures its own product and opens GoodsDetailActivity with the
            // product id under the key "id".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getProductId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            content.addView(view);
        }
    }


}
