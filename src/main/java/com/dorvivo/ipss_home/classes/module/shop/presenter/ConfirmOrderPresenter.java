/*
 * Builds the order-confirmation screen and sends its order, address-list and points-exchange
 * requests. initOrderList inflates one card per shop with its goods rows, fills goodsIds, and puts
 * each shop's first shipping method into the parallel arrays shippingIds and shippingPrice.
 * initShipping then sums the freight into the view's total and joins the chosen ids into sids;
 * tapping a shop's shipping row opens a picker that rewrites that shop's slot and reruns
 * initShipping. confirmOrder posts the order with those values, and onCall routes each response by
 * request id: order success opens the payment screen, the address list goes to the view, and
 * points exchange replaces the stored exchange values. goodsIds and sids are filled only by
 * initOrderList and the picker, so confirmOrder sends neither of them before initOrderList has
 * run.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IConfirmOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShippingMethodBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IConfirmOrderPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderPresenter extends BasePresenterCompl implements IConfirmOrderPresenter{
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String commitOrderUrl = "/web/orderMgt/saveNo";

    /**
     * Request id 1001 loads the address list; onBefore shows no loading indicator for this id.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getAddrList = "/web/addrMgt/addrList";

    /**
     * Request id 3004 is the points exchange; its response replaces the three exchange fields
     * below.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String exchange = "/userpoint/user/exchange";

    /**
     * The constructor sets these three exchange values, and a 3004 response overwrites them; they
     * reach the payment screen only when isCheck was true at submission.
     */
    private String exchangePoints;
    private String exchangeAmounts;
    private String exchangeAmount;
    private Context context;
    private LinearLayout content;
    private IConfirmOrderView iConfirmOrderView;
    /**
     * Set by initTotal and forwarded unchanged to the payment screen after a successful order.
     */
    private String totalPrice;
    /**
     * "1" selects housekeeping mode (no shipping rows, a note is sent instead of shipping ids);
     * any other value uses shipping.
     */
    private String type;
    /**
     * Shared picker data, refilled from the tapped shop's shipping methods on each tap; the picker
     * listener reads it by selected index.
     */
    private List<ShippingMethodBean> optionsItems = new ArrayList<>();
    /**
     * One slot per shop, in orderList order; "" in shippingIds and "0" in shippingPrice mean no
     * method chosen for that shop.
     */
    private String[] shippingIds;
    private String[] shippingPrice;
    OptionsPickerView pvOptions;
    /**
     * Comma-joined non-empty entries of shippingIds, rebuilt by every initShipping call.
     */
    private String sids;
    /**
     * Goods ids of every goods row; initGoodsList appends to it, and initOrderList clears it
     * before rebuilding.
     */
    private List<String> goodsIds = new ArrayList<>();
    /**
     * Set on each confirmOrder; decides whether the exchange values and shopIds are passed to the
     * payment screen.
     */
    private boolean isCheck=false;
    private String shopIds;

    /**
     * ll is the container that receives one card per shop; point, exchangeAmounts and
     * exchangeAmount seed the exchange values until a 3004 response arrives.
     */
    public ConfirmOrderPresenter(Context context, IConfirmOrderView iConfirmOrderView, LinearLayout ll, String type, String point, String exchangeAmounts, String exchangeAmount ) {
        this.context = context;
        this.content = ll;
        this.type = type;
        this.exchangePoints = point;
        this.exchangeAmounts = exchangeAmounts;
        this.exchangeAmount = exchangeAmount;
        this.iConfirmOrderView = iConfirmOrderView;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        iConfirmOrderView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void getAddressList() {
        // Sends only the headers, with no body fields; the list arrives in onCall under id 1001.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void confirmOrder(String addrId, String note, boolean issCheck, String shopIds) {
        // Stored here because they are needed in onCall, which runs later when the order response
        // arrives.
        isCheck=issCheck;
        this.shopIds=shopIds;
        String goodsIds=getGoodsIds();
        Log.e("tag","=confirmOrder======="+goodsIds);
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("addressId", addrId);
        // goodsIds is left out of the body when no goods rows were built.
        if(!StringUtil.isEmpty(goodsIds)){
            parameter.addBodyParameter("goodsIds", goodsIds);
        }
        parameter.addBodyParameter("paytype", "online");
        parameter.addBodyParameter("shopIds", shopIds);

        // Housekeeping orders send the note and their category code; shipping orders send sids
        // instead, so the note is dropped for them.
        if ("1".equals(type)){
            parameter.addBodyParameter("desc", note);
            parameter.addBodyParameter("typeCode", "housekeeping_category");
        }else {
            parameter.addBodyParameter("shippingTypeIds",sids);
            parameter.addBodyParameter("typeCode", "ship_category");
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initTotal(String s) {
        // Only stored; it is read when building the payment screen's bundle.
        this.totalPrice=s;
    }

    public CommunityBean loadCommunityInfo() {
        // Reads the selected community as a JSON string from shared preferences and parses it;
        // returns null when nothing is stored.
        String communityBean=SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if(!StringUtil.isEmpty(communityBean)){
            Type type = new TypeToken<CommunityBean>() {}.getType();
            return new Gson().fromJson(communityBean, type);
        }
        return null;
    }
    @Override
    public void getExchange(String points,String shopIds) {
        CommunityBean currentCommunity= loadCommunityInfo();
        // Without a selected community no request is sent and the view receives no callback.
        if (currentCommunity == null) {
            return;
        }
        Parameter parameter = getParameter(3004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", currentCommunity.getId());
        // The points argument is sent under the name "amount".
        parameter.addBodyParameter("amount",points);
        parameter.addBodyParameter("shopIds",shopIds);
        OKHttpImple.getInstance().execute(parameter);
    }

    private String getGoodsIds() {
        // Joins with commas and adds no trailing comma: ["a","b","c"] gives "a,b,c", and an empty
        // list gives "".
        String ids="";
            for (int i=0;i<goodsIds.size();i++){
                if(i<goodsIds.size()-1){
                    ids+=goodsIds.get(i)+",";
                }else{
                    ids+=goodsIds.get(i);
                }
            }
        return ids;
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        try {
            // Responses are told apart by the request id they were sent with.
            if (responseBean.getId() == 1000){
                //下单成功回调
                String orderid = (String) responseBean.getBean();
                if (!StringUtil.isEmpty(orderid)) {
                    // The body is a JSON object; if "orderIds" is missing, getString throws
                    // JSONException, which the catch below absorbs, so no payment screen opens.
                    JSONObject object = new JSONObject(orderid);
                    String orderIds = object.getString("orderIds");
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderIds);
                    bundle.putString("totalPrice", totalPrice);
                    // When the points option was not checked, the four exchange-related extras are
                    // sent as empty strings.
                    bundle.putString("exchangePoints", isCheck?exchangePoints:"");
                    bundle.putString("exchangeAmounts", isCheck ?exchangeAmounts:"");
                    bundle.putString("exchangeAmount",isCheck? exchangeAmount:"");
                    bundle.putString("shopIds",isCheck?shopIds:"");
                    bundle.putString("type", type);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The confirm screen closes after the payment screen starts, so going back
                    // does not return to it.
                    iConfirmOrderView.back();
                }
            }else if (responseBean.getId() == 1001){
                //获取地址列表
                String addressStr = (String) responseBean.getBean();
                if (!StringUtil.isEmpty(addressStr)) {
                    Type type = new TypeToken<List<AddressBean>>() {}.getType();
                    List<AddressBean> addressList = new Gson().fromJson(addressStr, type);
                    // The view is updated only when the body parsed to a list.
                    if (addressList!=null){
                       iConfirmOrderView.initAddress(addressList);
                    }
                }

            }else if(responseBean.getId() == 3004){
                //积分兑换
                String pointStr = (String) responseBean.getBean();
                Log.e("tag","str======"+pointStr);
                // The loading indicator ends here before parsing; onAfter also calls onRequestEnd.
                iConfirmOrderView.onRequestEnd();
                // The parsed values replace those given to the constructor and are the ones later
                // passed to the payment screen.
                PointsBean pointsBean = new Gson().fromJson(pointStr,PointsBean.class);
                exchangePoints =pointsBean.getExchangePoints();
                exchangeAmounts =pointsBean.getExchangeAmounts();
                exchangeAmount =pointsBean.getExchangeAmount();
                iConfirmOrderView.showPoint(pointsBean);
            }
        } catch (JSONException  e) {
        }

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Every request except the address list shows a loading indicator.
        if (id != 1001) {
            iConfirmOrderView.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Called for every request id, which balances the onRequestStart in onBefore.
        iConfirmOrderView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void initOrderList(List<ShopCartBean> orderList,List<ShopCartBean.Goods> allGoods) {
        //处理数据做下单判断
        content.removeAllViews();
        // Clearing first lets a repeated call rebuild the cards without duplicating goods ids.
        goodsIds.clear();
        // Both arrays are recreated with one slot per shop, so the index i below addresses the
        // same shop in each.
        shippingIds = new String[orderList.size()];
        shippingPrice = new String[orderList.size()];
        for(int i = 0; i < orderList.size();i++){
            View view = LayoutInflater.from(context).inflate(R.layout.comfirm_order_item, null);
            TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
            LinearLayout ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
            TextView goods_num = (TextView) view.findViewById(R.id.goods_num);
            TextView tvNewPri = (TextView) view.findViewById(R.id.all_pri_new);
            TextView all_cost = (TextView) view.findViewById(R.id.all_cost);//合计
            TextView tv_freight = (TextView) view.findViewById(R.id.tv_freight);//运费
            LinearLayout ll_shipping_method = (LinearLayout) view.findViewById(R.id.ll_shipping_method);//配送
            TextView tv_shipping_method = (TextView) view.findViewById(R.id.tv_shipping_method);//配送方式
            tvNewPri.setVisibility(View.GONE);
            final ShopCartBean shopCartBean = orderList.get(i);
            // Defaults for a shop with no shipping methods, so initShipping adds 0 and skips the
            // id.
            shippingIds[i] = "";
            shippingPrice[i] = "0";
            // Shows the goods subtotal first; shipping mode may replace it with subtotal plus
            // freight below.
            if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee())){
                all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(shopCartBean.getItemTotalFee())));
            }
            if ("1".equals(type)) {
                //家政服务
                tv_freight.setVisibility(View.GONE);
                ll_shipping_method.setVisibility(View.GONE);
            }else {
                //配送方式
                if (shopCartBean.getShippingMethodList() != null && shopCartBean.getShippingMethodList().size() > 0) {
                    // The first shipping method is preselected: for example, fee "100" with
                    // freight "6" stores price "6" and id of that method, and all_cost shows the
                    // 106.0 sum formatted by ArithUtil.formate2.
                    tv_shipping_method.setText(shopCartBean.getShippingMethodList().get(0).getName() + "(" + shopCartBean.getShippingMethodList().get(0).getFreight() + "元)");
                    shippingPrice[i] = shopCartBean.getShippingMethodList().get(0).getFreight();
                    shippingIds[i] = shopCartBean.getShippingMethodList().get(0).getId();
                    if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee())&&!StringUtil.isEmpty(shopCartBean.getShippingMethodList().get(0).getFreight())){
                        Double totalPrice= ArithUtil.add(Double.valueOf(shopCartBean.getItemTotalFee()),Double.valueOf(shopCartBean.getShippingMethodList().get(0).getFreight()));
                        all_cost.setText(context.getResources().getString(R.string.symbol_money) +ArithUtil.formate2(Double.valueOf(totalPrice)));
                    }
                }
            }
            shop_name.setText(shopCartBean.getShopName());
            if (!StringUtil.isEmpty(shopCartBean.getItemTotalNum())) {
                // The count is parsed as a double and truncated to int, so "3.0" shows as 3.
                int num = (int) Double.valueOf(shopCartBean.getItemTotalNum()).doubleValue();
                goods_num.setText("共" + num + "件商品");
            }
            String allPrliceNEW=exchangeAmount;
            if(allPrliceNEW!=null&&!allPrliceNEW.equals("")){
            }
            // A final copy of i lets the click listener write into this shop's slot of the arrays.
            final int finalI = i;
            ll_shipping_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // optionsItems is shared by all shops, so it is refilled from this shop's list
                    // before the picker opens.
                    optionsItems.clear();
                    if (shopCartBean.getShippingMethodList() != null) {
                        optionsItems.addAll(shopCartBean.getShippingMethodList());
                    }
                    if (optionsItems.size() > 0) {
                        initOptionPicker(tv_shipping_method, all_cost, shopCartBean, finalI);
                    }else {
                        iConfirmOrderView.showMessage("暂无数据");
                    }
                }
            });
            // Builds the goods rows and adds their ids to goodsIds.
            initGoodsList(ll_goods, orderList.get(i).getList(),allGoods);
            content.addView(view);
        }
        // Runs once after all shops are added so the view's total and sids cover every shop's
        // default method.
        initShipping();
    }

    /**
     * Inflates one row per goods into layout and appends each goods id to goodsIds; allGoods is
     * only compared against by id.
     */
    private void initGoodsList(LinearLayout layout,List<ShopCartBean.Goods> list,List<ShopCartBean.Goods> allGoods) {
        layout.removeAllViews();
        for(int i = 0; i < list.size();i++){
            View view = LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
            ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
            TextView goods_name = (TextView) view.findViewById(R.id.goods_name);
            TextView newPrice = (TextView) view.findViewById(R.id.goods_new_pri);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView goods_num = (TextView) view.findViewById(R.id.tv_num);
            final ShopCartBean.Goods goods = list.get(i);
            if (!StringUtil.isEmpty(goods.getProductImg())) {
                // getProductImg may hold several comma-separated images; only the first one is
                // loaded.
                String str[] =goods.getProductImg().split(",");
                PicassoHelper.load(context, str[0], img_goods, R.drawable.defualt, R.drawable.defualt);
            }
            for(int j=0;j<allGoods.size();j++){
               if(allGoods.get(j).getId().equals(goods.getId())){
                    if(allGoods.get(j).getNewGoodsPrice()!=null&&!allGoods.get(j).getNewGoodsPrice().equals("")){
                        newPrice.setText("");
                    }
                }
            }
            goods_name.setText(goods.getGoodsName());
            // The id sent with the order is getGoodsId, while the image tap below opens details by
            // getProductId.
            goodsIds.add(goods.getGoodsId());
            if (!StringUtil.isEmpty(goods.getGoodsPrice())){
                tv_price.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(goods.getGoodsPrice())));
            }
            goods_num.setText("x" + goods.getGoodsNum());
            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Housekeeping goods open an H5 detail page built from AppConfig.baseURL;
                    // others open the native goods detail screen, and both pass the product id.
                    if ("1".equals(type)){
                        Intent intent = new Intent(context, H5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("titleName","家政服务");
                        bundle.putString("url",AppConfig.baseURL+"/static/h5/housekeeping/housekeeping-detail.html?goodsId="+goods.getProductId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",goods.getProductId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
            layout.addView(view);
        }
    }


    /**
     * Builds and shows a one-level picker over optionsItems; the listener writes the choice into
     * slot finalI of the shipping arrays and refreshes the shop's total and the overall freight.
     */
    private void initOptionPicker(TextView tv_shipping_method, TextView all_cost, ShopCartBean shopCartBean, int finalI) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String pickerViewText = optionsItems.get(options1).getPickerViewText();
                tv_shipping_method.setText(pickerViewText);
                shippingIds[finalI] = optionsItems.get(options1).getId();
                shippingPrice[finalI] = optionsItems.get(options1).getFreight();
                // Recomputes this shop's total as subtotal plus the chosen freight; if either
                // value is empty, the previous total stays on screen.
                if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee())&&!StringUtil.isEmpty(optionsItems.get(options1).getFreight())){
                    Double totalPrice= ArithUtil.add(Double.valueOf(shopCartBean.getItemTotalFee()),Double.valueOf(optionsItems.get(options1).getFreight()));
                    all_cost.setText(context.getResources().getString(R.string.symbol_money) +ArithUtil.formate2(Double.valueOf(totalPrice)));
                }
                // Recomputes the overall freight total and sids so the next confirmOrder sends the
                // new choice.
                initShipping();
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1  ,2)
                .setCyclic(false, false, false)
                .build();
        // The picker shows the list filled on the tap that opened it.
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    /**
     * Sums freight across all shops and joins the non-empty ids, for example prices {"6","0"} with
     * ids {"s1",""} give total 6.0 and sids "s1". Empty prices are skipped; any other price must
     * parse as a number, or Double.valueOf throws.
     */
    private void initShipping(){
        // Resetting first means shops whose id became empty drop out of sids.
        sids="";
        double price=0;
        for (int i=0; i<shippingPrice.length; i++) {
            if (!StringUtil.isEmpty(shippingPrice[i])) {
                price = ArithUtil.add(price,Double.valueOf(shippingPrice[i]));
            }
            if(!StringUtil.isEmpty(shippingIds[i])) {
                if (!StringUtil.isEmpty(sids)) {
                    sids += "," + shippingIds[i];
                } else {
                    sids = shippingIds[i];
                }
            }
        }
        // The total is passed as the double's string form, for example "6.0".
        iConfirmOrderView.initTotal(price+"");
    }
}
