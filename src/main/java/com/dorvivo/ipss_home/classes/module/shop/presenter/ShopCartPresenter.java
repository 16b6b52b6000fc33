/*
 * Drives a shopping-cart screen. It loads the cart for one of two catalogues and builds a row per
 * shop, with nested goods rows, inside the content layout. It tracks which goods are ticked,
 * totals their price, and hands the selection to the order-confirmation screen, optionally after
 * asking the server how many points can offset each item. Requests go through getParameter with an
 * id, and onCall branches on that same id (1000 load, 1001 change quantity, 1002 delete, 3004
 * points quote). Selection state lives in view tags, and every selection change ends in
 * totalPrice, which rebuilds selectBeans from those tags, so shopCartBeens, selectBeans and the
 * inflated rows must stay in step. initXrfreshView must run before any request finishes, because
 * onAfter uses the refresh view.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ConfirmOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopCartView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderItemBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopCartPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One presenter per cart screen; type "1" picks the housekeeping catalogue for every request and
 * link, and any other value picks the shipped-goods catalogue.
 */
public class ShopCartPresenter extends BasePresenterCompl implements IShopCartPresenter {
    private IShopCartView iShopCartView;
    private Context context;
    private XRefreshView xRefreshView;
    private LinearLayout content;
    private String type;
    private String count;      //商品数量
    private Dialog dialog;
    /**
     * Set together with count by modifyGoods and read by the 1001 response; only the latest call's
     * row view and quantity are held.
     */
    private TextView tv_num;
    private PointsBean pointsBean;
    /**
     * Name of the first off-sale selected item, set by isOnSale and used in the off-shelf message.
     */
    private String goodsName;
    /**
     * Set by the public getExchange; when true, the next accepted points quote opens order
     * confirmation and then resets it to false.
     */
    private boolean isJump;


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String findcart_list = "/web/cartMgt/findcarts";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String modify_goods = "/web/cartMgt/addgoods";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String delete_goods = "/web/cartMgt/deletegoods";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String exchange = "/userpoint/user/exchange";
    /**
     * Cart as last loaded; the shop index and goods index tags on the rows point into this list,
     * and quantity taps update its items before the server replies.
     */
    private List<ShopCartBean> shopCartBeens = new ArrayList<>();
    /**
     * Current selection, rebuilt by totalPrice as one ShopCartBean per shop that has at least one
     * ticked item, holding only those items plus that shop's quantity and fee totals.
     */
    private List<ShopCartBean> selectBeans = new ArrayList<>();
    private String ids = "";
    private String names = "";
    private String nums = "";
    /**
     * Comma-separated per-item points and discounted amounts, plus the overall discounted amount,
     * from the last accepted points quote; all three are forwarded to order confirmation.
     */
    private String exchangePoints = "";
    private String exchangeAmounts = "";
    private String exchangeAmount = "";
    /**
     * Total text supplied by the view, passed through unchanged to order confirmation.
     */
    private String totalPrice = "";
    /**
     * Whether points pricing is shown; read when goods rows are rebuilt and when a points quote
     * arrives.
     */
    private boolean isExchange = false;
    /**
     * Selected goods flattened shop by shop in the same order as the amounts sent with request
     * 3004, so the quote's lists can be matched to them by index.
     */
    List<ShopCartBean.Goods> goodsList = new ArrayList<>();
    List<ShopCartBean.Goods> goodsSelect = new ArrayList<>();

    /**
     * content is the container that receives one inflated row per shop; type is compared only
     * against "1".
     */
    public ShopCartPresenter(Context context, IShopCartView iShopCartView, LinearLayout content, String type) {
        this.iShopCartView = iShopCartView;
        this.content = content;
        this.context = context;
        this.type = type;
    }

    /**
     * Only pull-to-refresh is enabled; pulling reloads the cart through the listener below.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void showEmptyView(int emptyCount) {


    }

    /**
     * Only onRefresh acts; load-more is switched off in initXrfreshView.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            findcartList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int moveYs) {

        }
    };

    /**
     * Loads the cart; its response (id 1000) rebuilds every row and clears the selection.
     */
    @Override
    public void findcartList() {
        Parameter p = getParameter(1000, this);
        // Same typeCode choice as in modifyGoods; the delete request sends no typeCode.
        if (("1").equals(type)) {
            p.addBodyParameter("typeCode", "housekeeping_category");
        } else {
            p.addBodyParameter("typeCode", "ship_category");
        }
        AddRequestHeader.addHeaderParamer(p);
        OKHttpImple.getInstance().execute(p);
    }


    /**
     * Sends a quantity change. The id argument is posted as goodsNum and is the step ("1" or
     * "-1"), while count is the resulting quantity, shown in tv_num only once response 1001
     * arrives.
     */
    private void modifyGoods(String goodsId, String id, String count, TextView tv_num) {
        this.count = count;
        this.tv_num = tv_num;
        Parameter p = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(p);
        p.addBodyParameter("goodsId", goodsId);
        p.addBodyParameter("goodsNum", id);
        if (("1").equals(type)) {
            p.addBodyParameter("typeCode", "housekeeping_category");
        } else {
            p.addBodyParameter("typeCode", "ship_category");
        }
        OKHttpImple.getInstance().execute(p);
    }

    /**
     * Only checks that the argument is non-empty and asks for confirmation; the ids actually
     * posted come from selectGoodIds when the user confirms, not from goodsIds.
     */
    @Override
    public void deleteGoods(String goodsIds) {
        if (!StringUtil.isEmpty(goodsIds)) {
            show();
        } else {
            iShopCartView.showMessage("请选择商品");
        }
    }

    /**
     * Posts the currently selected goods ids; on success (1002) the cart is reloaded.
     */
    private void delete() {
        Parameter p = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(p);
        p.addBodyParameter("goodsIds", selectGoodIds());
        OKHttpImple.getInstance().execute(p);
    }

    /**
     * Goes straight to order confirmation without a points quote, so the exchange extras are sent
     * empty; selectBeans is current because totalPrice runs after every tick.
     */
    @Override
    public void getCount(String totalPrice, boolean isExchangePrice) {
        this.totalPrice = totalPrice;
        this.isExchange = isExchangePrice;
        // An empty selection or any off-sale item stops the jump with a message; isOnSale reports
        // only the first off-sale item it finds.
        if (selectBeans != null && selectBeans.size() > 0) {
            if (isOnSale()) {
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle b = new Bundle();
                b.putString("bean", new Gson().toJson(selectBeans));
                b.putString("goodsList", "");
                b.putString("totalPrice", this.totalPrice);
                b.putString("exchangePoints", "");
                b.putString("exchangeAmounts", "");
                b.putString("exchangeAmount", "");
                b.putString("type", type);
                intent.putExtras(b);
                context.startActivity(intent);

            } else {
                iShopCartView.showMessage("【" + goodsName + "】已下架");
            }
        } else {
            iShopCartView.showMessage("请选择商品");
        }

    }

    /**
     * Requests a points quote for the current selection; isExchangeJump decides whether the
     * quote's arrival also opens order confirmation. exchangePoints and exchangeAmounts are
     * cleared first, while exchangeAmount keeps its previous value.
     */
    @Override
    public void getExchange(String totalPrice, boolean isExchangeJump, boolean isExchange) {
        this.isExchange = isExchange;
        this.isJump = isExchangeJump;
        exchangePoints = "";
        exchangeAmounts = "";
        this.totalPrice = totalPrice;
        if (selectBeans != null && selectBeans.size() > 0) {


            if (isOnSale()) {
                getExchange(selectBeans);
            } else {
                iShopCartView.showMessage("【" + goodsName + "】已下架");
            }
        } else {
            iShopCartView.showMessage("请选择商品");
        }
    }

    /**
     * Rebuilds goodsList from the selection and builds one amount per item, quantity times unit
     * price; both must be numeric text or Double.valueOf throws. Example: items 2 × 10.0 and 1 ×
     * 3.5 give amounts 20.0 and 3.5, sent as "20.0,3.5".
     */
    private void getExchange(List<ShopCartBean> selectBeans) {
        List<String> amountList = new ArrayList<>();
        goodsList = new ArrayList<>();
        for (int i = 0; i < selectBeans.size(); i++) {
            for (int j = 0; j < selectBeans.get(i).getList().size(); j++) {
                goodsList.add(selectBeans.get(i).getList().get(j));
                amountList.add(ArithUtil.mul(Double.valueOf(selectBeans.get(i).getList().get(j).getGoodsNum()), Double.valueOf(selectBeans.get(i).getList().get(j).getGoodsPrice())) + "");
            }
        }
        String[] amounts = new String[amountList.size()];
        String amountS = "";
        for (int i = 0; i < amountList.size(); i++) {
            amounts[i] = amountList.get(i);
            amountS += amountList.get(i) + ",";
        }
        // Without a stored community no request is sent, although goodsList has already been
        // replaced.
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean == null) {
            return;
        }
        Parameter p = getParameter(3004, this);
        AddRequestHeader.addHeaderParamer(p);
        p.addBodyParameter("communityId", communityBean.getId());
        // Drops the trailing comma. The string is never empty here, because the caller needs a
        // non-empty selection and selectBeans only holds shops with ticked goods.
        p.addBodyParameter("amount", amountS.substring(0, amountS.length() - 1));
        OKHttpImple.getInstance().execute(p);
    }

    /**
     * Reads the selected community, saved as JSON in shared preferences; returns null when nothing
     * is stored.
     */
    public CommunityBean loadCommunityInfo() {
        CommunityBean info = null;
        String SPCommString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(SPCommString)) {
            Type type = new TypeToken<CommunityBean>() {
            }.getType();
            info = new Gson().fromJson(SPCommString, type);
        }
        return info;
    }

    /**
     * Shows the server's error text whatever the request id.
     */
    @Override
    public void showErrorMsg(int cmd, ErrorBean errorBean) {
        iShopCartView.showMessage(errorBean.getErrorMessage());
    }

    /**
     * Every response body is treated as a JSON string, and the branch is chosen by the request id.
     */
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        String data = (String) responseBean.getBean();
        if (responseBean.getId() == 1000) {
            Type type = new TypeToken<List<ShopCartBean>>() {
            }.getType();
            shopCartBeens = new Gson().fromJson(data.toString(), type);

            // The old selection refers to the previous rows, so it is dropped before the rows are
            // rebuilt.
            selectBeans.clear();
            if (shopCartBeens != null) {
                // Resets the view's total to 0 and calls initAllCheck before initOrderList
                // rebuilds the rows and recomputes the total; a null parse leaves the old rows in
                // place.
                iShopCartView.initTotalPrice("0");
                iShopCartView.initAllCheck();
                initOrderList();
            }
        } else if (responseBean.getId() == 1001) { //修改商品 数量
            // Only now is the new quantity shown, using the row and value saved by modifyGoods;
            // the model was already updated when the button was tapped.
            tv_num.setText(count);
            iShopCartView.updateExchange();

        } else if (responseBean.getId() == 1002) { //删除商品
            //刷新数据
            iShopCartView.showMessage("删除成功");
            // Starts the refresh view, whose onRefresh listener reloads the cart.
            xRefreshView.startRefresh();

        } else if (responseBean.getId() == 3004) {
            iShopCartView.onRequestEnd();
            // An accepted quote updates prices and rows; a refused one only shows its message.
            pointsBean = new Gson().fromJson(data, PointsBean.class);
            if (pointsBean != null && pointsBean.isCanExchange()) {


                // Both comma lists are matched to goodsList by position, so the server must return
                // at least one entry per selected item, in the order the amounts were sent.
                List<String> Exchange = Arrays.asList(pointsBean.getExchangePoints().split(","));
                List<String> Amounts = Arrays.asList(pointsBean.getExchangeAmounts().split(","));

                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setPoint(Exchange.get(i));

                    goodsList.get(i).setNewGoodsPrice(Amounts.get(i));

                }
                exchangePoints = pointsBean.getExchangePoints();
                exchangeAmounts = pointsBean.getExchangeAmounts();
                exchangeAmount = pointsBean.getExchangeAmount();
                iShopCartView.initTotalNewPrice(pointsBean.getExchangeAmount());

                // Walks every shop row and goods row on screen, clears the old point and discount
                // texts, then matches each row to goodsList by the goods id held in its
                // tv_goods_id text.
                int gsize = content.getChildCount();
                for (int j = 0; j < gsize; j++) {
                    LinearLayout ll_goods = (LinearLayout) content.getChildAt(j).findViewById(R.id.ll_goods);
                    TextView tv_shop_name = (TextView) content.getChildAt(j).findViewById(R.id.tv_shop_name);
                    int gsize1 = ll_goods.getChildCount();
                    for (int k = 0; k < gsize1; k++) {
                        TextView tv_goods_id = ((TextView) ll_goods.getChildAt(k).findViewById(R.id.tv_goods_id));
                        TextView tv_goods_point = ((TextView) ll_goods.getChildAt(k).findViewById(R.id.tv_goods_point));
                        TextView tv_pri_new = ((TextView) ll_goods.getChildAt(k).findViewById(R.id.tv_pri_new));
                        tv_goods_point.setText("");
                        tv_pri_new.setText("");
                        String goodsId = tv_goods_id.getText().toString();
                        // With points pricing on, rows whose id is in goodsList get the quoted
                        // points and discount; other rows stay visible but blank.
                        if (isExchange) {
                            tv_goods_point.setVisibility(View.VISIBLE);
                            tv_pri_new.setVisibility(View.VISIBLE);
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (goodsId.equals(goodsList.get(i).getId())) {
                                    tv_goods_point.setText("积分:" + goodsList.get(i).getPoint());
                                    if (!StringUtil.isEmpty(goodsList.get(i).getNewGoodsPrice())) {
                                        tv_pri_new.setText("优惠:" + context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(goodsList.get(i).getNewGoodsPrice())));
                                    }
                                }
                            }
                        } else {
                            // With points pricing off, both texts are hidden for every row.
                            tv_goods_point.setVisibility(View.GONE);
                            tv_pri_new.setVisibility(View.GONE);
                        }

                    }
                }
                // Forwards the selection together with the quoted goodsList and exchange strings;
                // isJump is cleared so later quotes only refresh the display.
                if (isJump) {
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    Bundle b = new Bundle();
                    b.putString("bean", new Gson().toJson(selectBeans));
                    b.putString("goodsList", new Gson().toJson(goodsList));
                    b.putString("totalPrice", this.totalPrice);
                    b.putString("exchangePoints", this.exchangePoints);
                    b.putString("exchangeAmounts", this.exchangeAmounts);
                    b.putString("exchangeAmount", this.exchangeAmount);
                    b.putString("type", type);
                    intent.putExtras(b);
                    context.startActivity(intent);
                    isJump = false;
                }
            } else {
                iShopCartView.showMessage(pointsBean.getMsg());
            }

        }
    }


    @Override
    public void onFalue(int what, ErrorBean errorBean) {
        super.onFalue(what, errorBean);
    }

    @Override
    public void onBefore(int what) {   //显示加载中
        super.onBefore(what);

        iShopCartView.onRequestStart(true);
    }

    /**
     * Runs after every request, so xRefreshView must already have been set by initXrfreshView.
     */
    @Override
    public void onAfter(int what) { //隐藏加载中
        super.onAfter(what);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();

        iShopCartView.onRequestEnd();
    }

    /*
* 循环给指定的数据设置相应商铺的订单列表
* */
    List<View> orders = new ArrayList<>();

    /**
     * Replaces every shop row: one item_shop_cart view per shop, with its goods rows filled by
     * initGoodsList and the shop check starting unticked.
     */
    private void initOrderList() {
        content.removeAllViews();
        orders.clear();
        iShopCartView.showEmptyView(shopCartBeens);
        for (int i = 0; i < shopCartBeens.size(); i++) {

            View orderlayout = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, null);
            final ImageView act_check = (ImageView) orderlayout.findViewById(R.id.act_check);//选择店铺
            TextView tv_shop_name = (TextView) orderlayout.findViewById(R.id.tv_shop_name);
            LinearLayout ll = (LinearLayout) orderlayout.findViewById(R.id.ll_goods);
            LinearLayout ll_shop = (LinearLayout) orderlayout.findViewById(R.id.ll_shop);
            final ShopCartBean bean = shopCartBeens.get(i);
            act_check.setTag(R.id.id_second, false);
            tv_shop_name.setText(bean.getShopName());
            // Must run before the shop check is used, because it stores the shop's goods rows on
            // the check's tag.
            initGoodsList(ll, act_check, bean.getList(), i);
            act_check.setOnClickListener(new View.OnClickListener() { //选择整个店铺
                @Override
                public void onClick(View v) {
                    cheadAll(v, act_check);
                }
            });
            ll_shop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shop details open only for the shipped-goods catalogue; in housekeeping mode
                    // the tap does nothing.
                    if (!("1").equals(type)) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putString("id", bean.getShopId());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                }
            });
            orders.add(orderlayout);
            content.addView(orderlayout);
            // Only the last shop is toggled, after its row is already in orders, so the totalPrice
            // call inside sees every shop; since its check starts unticked, all its goods start
            // ticked.
            if (i == shopCartBeens.size() - 1) {
                cheadAll(act_check, act_check);
            }
        }
    }

    /**
     * Toggles a shop check from its stored state and applies the same state to all its goods; v
     * supplies the old state and im is the icon that changes. Unticking a shop also calls
     * initAllCheck(true) on the view. Example: a shop tag of false becomes true, and every goods
     * tag in that shop becomes true.
     */
    private void cheadAll(View v, ImageView im) {
        boolean isSelect = (boolean) v.getTag(R.id.id_second);
        select_change_img(isSelect, im); //切换图标
        if (isSelect) { //之前是选中状态
            iShopCartView.initAllCheck(isSelect);
            item_cancel_all(im);
        } else {
            item_select_all(im);
        }
        totalPrice();
    }

    private void initSelectAll(boolean isSelect, ImageView im) {
        if (isSelect) { //之前是选中状态
            iShopCartView.initAllCheck(isSelect);
            item_cancel_all(im);
        } else {
            item_select_all(im);
        }
        totalPrice();
    }

    /**
     * Builds one item_cart_goods row per goods entry under ll. j is the shop's index in
     * shopCartBeens and i the item's index; both are stored on the goods check so itemTotalPrice
     * can find the model item.
     */
    private void initGoodsList(LinearLayout ll, final ImageView act_check, List<ShopCartBean.Goods> goods, final int j) {
        ll.removeAllViews();
        List<View> goodList = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            View goodslayout = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, null);
            final ImageView goods_check = (ImageView) goodslayout.findViewById(R.id.goods_check);
            ImageView img_goods = (ImageView) goodslayout.findViewById(R.id.img_goods);
            TextView tv_goods_name = (TextView) goodslayout.findViewById(R.id.tv_goods_name);
            TextView tv_goods_id = (TextView) goodslayout.findViewById(R.id.tv_goods_id);
            TextView tv_goods_point = (TextView) goodslayout.findViewById(R.id.tv_goods_point);
            TextView tv_pri_new = (TextView) goodslayout.findViewById(R.id.tv_pri_new);
            ImageView iv_del = (ImageView) goodslayout.findViewById(R.id.iv_del);
            ImageView iv_add = (ImageView) goodslayout.findViewById(R.id.iv_add);
            final TextView tv_num = (TextView) goodslayout.findViewById(R.id.tv_num);
            TextView tv_price = (TextView) goodslayout.findViewById(R.id.tv_price);
            final ShopCartBean.Goods goods1 = goods.get(i);
            tv_goods_name.setText(goods1.getGoodsName());
            // The id text is how a later points quote finds this row again.
            tv_goods_id.setText(goods1.getId());
            tv_num.setText(goods1.getGoodsNum());
            if (!StringUtil.isEmpty(goods1.getGoodsPrice())) {
                tv_price.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(goods1.getGoodsPrice())));
            }
            // With points pricing on, a row shows the points from the last quote in goodsList for
            // the matching id, and the discount only when one is present.
            if (isExchange) {
                if (this.goodsList != null && this.goodsList.size() > 0) {
                    for (int k = 0; k < this.goodsList.size(); k++) {
                        if (goods1.getId().equals(this.goodsList.get(k).getId())) {
                            if (this.goodsList.get(k).getPoint() != null && !("").equals(this.goodsList.get(k).getPoint())) {
                                tv_goods_point.setText("积分：" + this.goodsList.get(k).getPoint());
                                tv_goods_point.setVisibility(View.VISIBLE);
                                if (!StringUtil.isEmpty(this.goodsList.get(k).getNewGoodsPrice())) {
                                    tv_pri_new.setText("优惠:" + context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(this.goodsList.get(k).getNewGoodsPrice())));
                                }
                            }
                        }
                    }
                }
            } else {
                tv_goods_point.setVisibility(View.GONE);
            }

            // Only the first of the comma-separated image paths is loaded.
            if (!StringUtil.isEmpty(goods1.getProductImg())) {
                String[] imgs = goods1.getProductImg().split(",");
                PicassoHelper.load(context, imgs[0], img_goods, R.drawable.defualt, R.drawable.defualt);
            }
            // Goods check tags: id_second is the ticked flag, id_third the item index, id_first
            // the shop index.
            goods_check.setTag(R.id.id_second, false);
            goods_check.setTag(R.id.id_third, i);
            goods_check.setTag(R.id.id_first, j);
            final int position = i;
            goods_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelect = (boolean) v.getTag(R.id.id_second);
                    select_change_img(isSelect, goods_check);
                    // Unticking one item also unticks its shop check and calls initAllCheck(true);
                    // ticking an item leaves the shop check as it is.
                    if (isSelect) {
                        select_change_img(isSelect, act_check);
                        iShopCartView.initAllCheck(isSelect);
                    }
                    totalPrice();
                }
            });
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing quantity counts as 0.
                    String num = goods1.getGoodsNum() == null ? "" : goods1.getGoodsNum().trim();
                    if (StringUtil.isEmpty(num)) {
                        num = "0";
                    }
                    // This button never takes the quantity below 1; at 1 the tap does nothing.
                    if (Integer.valueOf(num) > 1) {
                        int id = Integer.valueOf(num) - 1;

                        modifyGoods(goods1.getGoodsId(), "-1", id + "", tv_num);
                        // The model quantity changes at tap time, before the server replies, so
                        // totalPrice uses it immediately. Example: 3 becomes 2, a step of -1 is
                        // posted, and the total is recomputed with 2.
                        shopCartBeens.get(j).getList().get(position).setGoodsNum(id + "");
                        totalPrice();
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = goods1.getGoodsNum() == null ? "" : goods1.getGoodsNum().trim();
                    // An empty quantity starts at 0 and so becomes 1. Example: 2 becomes 3, with a
                    // step of 1 posted.
                    int id = Integer.valueOf(StringUtil.isEmpty(num) ? "0" : num) + 1;
                    modifyGoods(goods1.getGoodsId(), "1", id + "", tv_num);
                    shopCartBeens.get(j).getList().get(position).setGoodsNum(id + "");
                    totalPrice();
                }
            });
            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Housekeeping items open an H5 detail page built from the base URL and the
                    // product id; other items open the native goods detail.
                    if (("1").equals(type)) {
                        Intent intent = new Intent(context, H5Activity.class);
                        Bundle b = new Bundle();
                        b.putString("titleName", "家政服务");
                        b.putString("url", AppConfig.baseURL + "/static/h5/housekeeping/housekeeping-detail.html?goodsId=" + goods1.getProductId());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putString("id", goods1.getProductId());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                }
            });
            goodList.add(goodslayout);
            ll.addView(goodslayout);
        }

        // The shop check carries its goods rows under id_first, which item_select_all,
        // item_cancel_all and itemTotalPrice read; on goods checks the same key holds the shop
        // index instead.
        act_check.setTag(R.id.id_first, goodList);
    }

    /*
    * 某个订单中的商品选中
    * */
    private void item_select_all(ImageView im) {
        // Passing false to select_change_img marks each goods check as ticked, whatever its
        // current state.
        List<View> goodList = (List<View>) im.getTag(R.id.id_first);
        if (goodList != null) {
            for (View v : goodList) {
                select_change_img(false, (ImageView) v.findViewById(R.id.goods_check));
            }
        }
    }

    /*
* 某个订单中的商品取消
* */
    private void item_cancel_all(ImageView im) {
        // Passing true marks each goods check as unticked, whatever its current state.
        List<View> goodList = (List<View>) im.getTag(R.id.id_first);
        if (goodList != null) {
            for (View v : goodList) {
                select_change_img(true, (ImageView) v.findViewById(R.id.goods_check));
            }
        }
    }

    /*
     * 选择所有订单
     * */
    @Override
    public void select_all() {
        // Ticks every shop and all its goods, then recomputes the total once.
        if (orders != null) {
            for (View v : orders) {
                ImageView im = (ImageView) v.findViewById(R.id.act_check);
                select_change_img(false, im);
                item_select_all(im);
            }
            totalPrice();
        }
    }

    /*
    * 取消所有订单
    * */
    @Override
    public void cancel_all() {
        // Unticks every shop and all its goods, then recomputes the total once.
        if (orders != null) {
            for (View v : orders) {
                ImageView im = (ImageView) v.findViewById(R.id.act_check);
                select_change_img(true, im);
                item_cancel_all(im);
            }
            totalPrice();
        }
    }

    /*
* 切换图标
* */
    @Override
    public void select_change_img(boolean isSelect, ImageView iv) {
        // isSelect is the state before the change, and the icon and tag are flipped from it, so a
        // tag of true afterwards means ticked. Calling with false always ticks and calling with
        // true always unticks, whatever the current tag.
        if (isSelect) {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_off);
            iv.setTag(R.id.id_second, false);
        } else {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_no);
            iv.setTag(R.id.id_second, true);
        }
    }

    /**
     * For one shop check, sums the quantity and price of its ticked goods. If any are ticked, it
     * appends a ShopCartBean holding just those goods and the shop totals to selectBeans. Example:
     * ticked 2 × 10.5 and 1 × 3 give a quantity of 3 and a fee of 24.
     */
    private OrderItemBean itemTotalPrice(ImageView imageView) { //根据checkbox 对象，找到父类，然后计算订单总价格
        List<View> goodList = (List<View>) imageView.getTag(R.id.id_first);
        OrderItemBean itemTotle = new OrderItemBean();
        ShopCartBean bean = new ShopCartBean();
        List<ShopCartBean.Goods> st = new ArrayList<>();
        double itemTotalPrice = 0;
        double itemTotalNum = 0;
        if (goodList != null) {
            for (View v : goodList) {

                ImageView iv = (ImageView) v.findViewById(R.id.goods_check);
                boolean isSelect = (boolean) iv.getTag(R.id.id_second);
                if (isSelect) {
                    int id = (int) iv.getTag(R.id.id_first);
                    int goodsid = (int) iv.getTag(R.id.id_third);
                    // Quantity and unit price must be numeric text; Double.valueOf throws
                    // otherwise.
                    double itemPrice = ArithUtil.mul(Double.valueOf(shopCartBeens.get(id).getList().get(goodsid).getGoodsNum()), Double.valueOf(shopCartBeens.get(id).getList().get(goodsid).getGoodsPrice()));
                    itemTotalNum = ArithUtil.add(Double.valueOf(itemTotalNum), Double.valueOf(shopCartBeens.get(id).getList().get(goodsid).getGoodsNum()));
                    itemTotalPrice = ArithUtil.add(Double.valueOf(itemTotalPrice), Double.valueOf(itemPrice));
                    bean.setShopName(shopCartBeens.get(id).getShopName());
                    bean.setShopId(shopCartBeens.get(id).getShopId());
                    bean.setItemTotalNum(itemTotalNum + "");
                    bean.setItemTotalFee(itemTotalPrice + "");
                    bean.setShippingMethodList(shopCartBeens.get(id).getShippingMethodList());
                    st.add(shopCartBeens.get(id).getList().get(goodsid));
                    bean.setList(st);

                }
            }
        }
        // A shop with nothing ticked adds nothing, so every entry in selectBeans has a non-empty
        // list.
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            selectBeans.add(bean);
        }


        itemTotle.setItemTotalNum(itemTotalNum);
        itemTotle.setItemTotalFee(itemTotalPrice);
        return itemTotle;
    }


    /**
     * Recomputes the whole selection: selectBeans is cleared and refilled shop by shop, and the
     * formatted sum of the shop fees goes to the view. Every tick and quantity change ends here.
     */
    private void totalPrice() { //计算全部订单总价格
        Log.e("tag","-1--------设置加个");
        if (orders != null) {
            Log.e("tag","-2--------设置加个");
            selectBeans.clear();
            double total = 0;
            for (View v : orders) {
                ImageView im = (ImageView) v.findViewById(R.id.act_check);
                OrderItemBean item = itemTotalPrice(im);
                total = ArithUtil.add(Double.valueOf(total), Double.valueOf(item.getItemTotalFee()));
            }
            Log.e("tag","-2-------11-"+total);
            iShopCartView.initTotalPrice(ArithUtil.formate2(Double.valueOf(total)));
        }
    }

    /*
    * 选中的商铺和商品ID
    * */

    @Override
    public String selectGoodIds() { //获取选中的商品ID
        // Joins the goodsId of every selected item, shop by shop, with commas and no trailing
        // comma. Example: shops holding g1, g2 and g3 give "g1,g2,g3"; an empty selection gives an
        // empty string.
        String selectGoodIds = "";
        for (int i = 0; i < selectBeans.size(); i++) {
            for (int j = 0; j < selectBeans.get(i).getList().size(); j++) {
                if (i == selectBeans.size() - 1 && j == selectBeans.get(i).getList().size() - 1) {  //最后一个
                    selectGoodIds += selectBeans.get(i).getList().get(j).getGoodsId();
                } else {
                    selectGoodIds += selectBeans.get(i).getList().get(j).getGoodsId() + ",";
                }
            }
        }
        return selectGoodIds;

    }

    /**
     * The confirmation dialog is built once and reused; either button clears the field, so the
     * next call builds a new one.
     */
    public void show() {

        if (dialog == null) {

            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "确认删除商品", "取消", "确定",

                    cancelClickListener, okClickListener);

        }

        showDialog(dialog);

    }

    /**
     * Showing is skipped while the dialog is already visible, so repeated taps do not stack it.
     */
    public void showDialog(Dialog dialog) {

        if (dialog != null && !dialog.isShowing()) {

            dialog.show();

        }

    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Confirming sends the delete before closing the dialog; the selection at that moment decides
     * which ids are posted.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            delete();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };

    // 判断是否已下架
    private boolean isOnSale() {
        // Scans the selection in order and stops at the first item not on sale, leaving its name
        // in goodsName; goodsName is reset first so a name from an earlier call does not linger.
        goodsName = "";
        for (int i = 0; i < selectBeans.size(); i++) {
            for (int j = 0; j < selectBeans.get(i).getList().size(); j++) {
                if (!selectBeans.get(i).getList().get(j).isOnSale()) {
                    goodsName = selectBeans.get(i).getList().get(j).getGoodsName();
                    return false;
                }
            }
        }
        return true;
    }

}
