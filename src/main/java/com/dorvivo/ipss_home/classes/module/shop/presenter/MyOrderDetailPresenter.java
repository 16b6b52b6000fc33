/*
 * Loads the detail of one order by its order number and shows it on the order detail screen.
 * getMyOrderDetail sends a POST request under id 1000, and onCall turns the JSON reply into an
 * OrderDetailBean. From the first order entry, initData builds one row per item into the supplied
 * LinearLayout, and the same entry is then handed to the view. onBefore and onAfter bracket each
 * request with the view's start and end callbacks, and onFalue passes any error message to the
 * view.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderDetailPresenter;

import java.lang.reflect.Type;
import java.util.List;

public class MyOrderDetailPresenter extends BasePresenterCompl implements IMyOrderDetailPresenter {
    private IMyOrderDetailView iMyOrderDetailView;
    /**
     * The id 1000 on this endpoint field is the same id that getMyOrderDetail passes to
     * getParameter and that onCall tests.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getMyOrderDetailList = "/web/orderMgt/detail";
    /**
     * This container is cleared and refilled on every successful response, so it should hold only
     * the item rows built here.
     */
    private LinearLayout content;
    private Context context;
    private String type;


    /**
     * Only stores its arguments; nothing is requested until getMyOrderDetail is called.
     */
    public MyOrderDetailPresenter(IMyOrderDetailView iMyOrderDetailView, Context context, LinearLayout content, String type) {
        this.iMyOrderDetailView = iMyOrderDetailView;
        this.content = content;
        this.context = context;
        this.type = type;
    }

    @Override
    public void getMyOrderDetail(String orderNumber) {
        // The id 1000 ties this request to the annotated getMyOrderDetailList field and to the id
        // check in onCall.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("orderNo", orderNumber);
        // Headers go on after the body parameters and before execute, so they travel with this
        // request.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {

        super.onCall(responseBean);
        // Responses with any other id are ignored here, apart from the base-class handling above.
        if (responseBean.getId() == 1000) {
            // The bean is cast to String, so the reply is expected as raw JSON text.
            String data = (String) responseBean.getBean();
            // An empty reply leaves the rows and view data as they were.
            if (!StringUtil.isEmpty(data)) {
                Type entityType = new TypeToken<OrderDetailBean>() {
                }.getType();
                OrderDetailBean mOrderList = new Gson().fromJson(data, entityType);
                // Only the first entry of the list is used. For a list of two orders, only index 0
                // is rendered, and an empty or missing list shows nothing.
                if (mOrderList != null && mOrderList.getList() != null && mOrderList.getList().size() > 0) {
                    // The item rows are built before the view receives the order entry, so both
                    // come from the same entry 0.
                    initData(mOrderList.getList().get(0).getItems());
                    iMyOrderDetailView.initData(mOrderList.getList().get(0));
                }
            }
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);

        // A null error shows no message.
        if (error != null) {
            iMyOrderDetailView.showErroeMsg(error.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyOrderDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyOrderDetailView.onRequestEnd();
    }

    /**
     * 显示订单商品列表
     */
    private void initData(List<OrderDetailBean.Item> bean) {
        // Clearing first stops rows from a repeated response from piling up under the old ones.
        content.removeAllViews();
        for (int i = 0; i < bean.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_goods, null);
            ImageView iv_goods = view.findViewById(R.id.iv_goods);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_type = view.findViewById(R.id.tv_type);
            TextView tv_cost = view.findViewById(R.id.tv_cost);
            TextView tv_num = view.findViewById(R.id.tv_num);
            OrderDetailBean.Item oOrderGoodBean = bean.get(i);
            // goodPic can hold several comma-separated paths, and only the first is loaded. For
            // example, "a.jpg,b.jpg" loads "a.jpg".
            if (oOrderGoodBean.getGoodPic().indexOf(",")!=-1){
                PicassoHelper.load(context, PicassoHelper.imgPath(oOrderGoodBean.getGoodPic().split(",")[0]), iv_goods, R.drawable.defualt, R.drawable.defualt);
            }else {
                PicassoHelper.load(context, PicassoHelper.imgPath(oOrderGoodBean.getGoodPic()), iv_goods, R.drawable.defualt, R.drawable.defualt);
            }

            tv_name.setText(oOrderGoodBean.getGoodsName());
            // An empty price leaves tv_cost as inflated. Otherwise the text is parsed with
            // Double.valueOf, which throws NumberFormatException on non-numeric text, then
            // formatted by ArithUtil.formate2 after the currency symbol.
            if (!StringUtil.isEmpty(oOrderGoodBean.getGoodsPrice())) {
                tv_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(oOrderGoodBean.getGoodsPrice())));
            }
            // A quantity of 3 shows as "x3".
            tv_num.setText("x" + oOrderGoodBean.getGoodsNum());
            // Tapping a row opens GoodsDetailActivity with the item's product id under the key
            // "id". The listener captures this iteration's item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", oOrderGoodBean.getProductId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }
}
