/*
 * Adds a goods item to the shopping cart with one POST request tied to id 1000. On success it
 * opens ShopCartActivity with the extra type "1". enterShopCart records the item's name, price and
 * id, then sends the goods id, the quantity, a fixed typeCode and the headers supplied by
 * AddRequestHeader. showErrorMsg passes the error message to the view. The lifecycle hooks here
 * only delegate to the base class.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IH5View;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IH5Presenter;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;

public class H5Presenter extends BasePresenterCompl implements IH5Presenter {

    /**
     * Id 1000 must match the number passed to getParameter in enterShopCart and the number tested
     * in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String enterShopCartUrl = "/web/cartMgt/addgoods";
    Context context;
    IH5View mIH5View;
    private String name;
    private String price;
    private String goodsId;
    public H5Presenter(Context context,IH5View mIH5View){
        this.context=context;
        this.mIH5View=mIH5View;
    }

    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {
        mIH5View.showMession(errorBean.getErrorMessage());
    }


    @Override
    public void enterShopCart(String goodId, String name, String price, String goodsNum) {
        this.name = name;
        this.price = price;
        this.goodsId = goodId;
        // The quantity goodsNum is sent as it is received and is not stored in a field.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("goodsId", goodId);
        parameter.addBodyParameter("goodsNum", goodsNum);
        // typeCode is always "housekeeping_category", whatever goods id is passed.
        parameter.addBodyParameter("typeCode", "housekeeping_category");
        // Header values come from AddRequestHeader; this method sets only body parameters itself.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        // The base class handles the response first, and only then does the cart screen open.
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            Intent intent = new Intent(context, ShopCartActivity.class);
            Bundle bundle = new Bundle();
            // The cart screen is given the string extra type = "1" inside a Bundle.
            bundle.putString("type","1");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void onFalue(int requestCode, ErrorBean errorBean) {

        super.onFalue(requestCode, errorBean);
    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
    }
}
