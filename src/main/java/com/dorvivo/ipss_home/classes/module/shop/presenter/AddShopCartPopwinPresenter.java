/*
 * Posts a goods id and quantity to the cart endpoint from a popup window, then either confirms the
 * addition or continues to purchase. enterShopCart stores type and goodsNum in fields before
 * sending request 1000, because onCall needs them once the response arrives. In onCall the popup
 * is closed first in both cases. Type "0" then resets the popup's quantity and shows a success
 * message, and any other type passes the stored quantity to buy. onBefore and onAfter drive the
 * view's loading state around the request.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddShopCartPopwinView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddShopCartPopwinPresenter;

public class AddShopCartPopwinPresenter extends BasePresenterCompl implements IAddShopCartPopwinPresenter{

    @Filter(MJFilter.class)@HttpRespon @Id(1000) @Method(AppBaseConfig.Method.POST)
    private String enterShopCartUrl = "/web/cartMgt/addgoods";

    private IAddShopCartPopwinView iAddShopCartPopwinView;

    public AddShopCartPopwinPresenter(IAddShopCartPopwinView iAddShopCartPopwinView) {
        this.iAddShopCartPopwinView = iAddShopCartPopwinView;
    }


    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        // Shows the message carried by the failed request's ErrorBean.
        iAddShopCartPopwinView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * Both fields hold the latest enterShopCart arguments and only onCall reads them, so a second
     * call before the response changes which branch runs.
     */
    private String type;
    private String goodsNum;
    @Override
    public void enterShopCart(String goodsId,String goodsNum,String type){
        this.type = type;
        this.goodsNum = goodsNum;
        Parameter parameter = getParameter(1000,this);
        parameter.addBodyParameter("goodsId", goodsId);
        parameter.addBodyParameter("goodsNum", goodsNum);

        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if(responseBean.getId()==1000){
            iAddShopCartPopwinView.close();
            // Type "0" means add to cart: the quantity is reset and "added to cart successfully"
            // is shown; for example type "1" with goodsNum "3" instead calls buy("3").
            if("0".equals(type)){//加入购物车
                iAddShopCartPopwinView.initGoodsNum();
                iAddShopCartPopwinView.showMessage("加入购物车成功");
            } else {//购买
                iAddShopCartPopwinView.buy(goodsNum);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        // Only delegates to the base class; no message is shown from here.
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Passes true to onRequestStart, unlike the address view, whose start callback takes no
        // argument.
        iAddShopCartPopwinView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iAddShopCartPopwinView.onRequestEnd();
    }
}
