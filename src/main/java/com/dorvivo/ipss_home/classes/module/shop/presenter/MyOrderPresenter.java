/*
 * Shows the signed-in user's order list in a pull-to-refresh view, paged ten at a time, and lets
 * the user cancel, confirm receipt, pay, review, or ask to return or exchange a line item. The
 * host calls initXrfreshView and init first, then getOrder; every request goes through
 * OKHttpImple, and its reply comes back through onCall, onFalue and onAfter, keyed by the same
 * numeric id passed to getParameter. Page replies are stored in mOrderBeanArrayList, and the whole
 * list is redrawn into content on each reply. ptype picks one of two row layouts and the typeCode
 * sent to the server. Row buttons save the clicked order and an action name in shared fields,
 * which the confirmation dialog's OK handler reads back.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.shop.activity.EvaluateOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyOrderPresenter extends BasePresenterCompl implements IMyOrderPresenter {
    /**
     * Paged order-list endpoint, request id 1000; its reply is parsed in onCall and, on failure,
     * onFalue rolls back the page counter.
     */
    @HttpRespon
    @Id(1000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    private String getOrder = "/web/orderMgt/myOrder";

    /**
     * Cancel-order endpoint, request id 1001; on success the list refreshes.
     */
    @HttpRespon
    @Id(1001)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    private String cancel_order = "/web/orderMgt/cancleOrder";

    /**
     * Confirm-receipt endpoint, request id 1002; on success the list refreshes.
     */
    @HttpRespon
    @Id(1002)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    private String confirm_order = "/appShop/confirmReceipt";

    /**
     * Return/exchange request endpoint, request id 1003; the success message depends on the type
     * field saved by returnOrder.
     */
    @HttpRespon
    @Id(1003)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    private String addChange_order = "/appShop/addChangeOrders";

    IMyOrderView mIMyOrderView;
    /**
     * Optional list filters set by init; getOrder sends each one only when it is non-empty.
     */
    private String shippingStatus;
    private String paymentStatus;
    private String evaluateState;
    Context context;
    LayoutInflater inflater;
    /**
     * "1" selects the housekeeping layout and typeCode; any other value, null included, selects
     * the goods layout and ship_category.
     */
    private String ptype;
    /**
     * Return/exchange input dialog; a new one is built on every returnOrder call, and it is set
     * back to null when it is dismissed through its buttons.
     */
    Dialog returnOrderDialog = null;

    /**
     * Zero-based page index; 0 means the next list reply replaces the list, and a higher value
     * means it is appended.
     */
    private int currentPage = 0;
    private int size = 10;
    /**
     * Orders shown so far across pages; it is replaced by the page-0 reply and grown by later
     * pages.
     */
    ArrayList<OrderBean.OrderListBean> mOrderBeanArrayList = new ArrayList<>();

    XRefreshView xRefreshView;
    LinearLayout content;
    private String status;
    /**
     * Shared confirmation dialog for cancel and confirm; show builds it only while it is null, and
     * either button nulls it after closing it.
     */
    Dialog dialog;
    /**
     * Either "cancel" or "confirm", set by the row button just before show, so okClickListener
     * knows which request to send.
     */
    private String showType;
    /**
     * The order whose cancel or confirm button was last tapped; okClickListener reads its ids.
     */
    private OrderBean.OrderListBean orderBeans;
    /**
     * Last return/exchange type ("1" return, otherwise exchange), kept so the 1003 reply can pick
     * its message.
     */
    private String type;

    /**
     * Pull-down and pull-up callbacks that drive paging; onAfter and onFalue stop the spinners
     * when the request ends.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull-down starts over: page 0, an empty cache and no rows, so the reply goes through
            // updateDataSet rather than addAll.
            currentPage = 0;
            mOrderBeanArrayList.clear();
            content.removeAllViews();
            getOrder(currentPage);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Pull-up asks for the next page; if it fails, onFalue steps the counter back, so a
            // retry asks for the same page again.
            currentPage = currentPage + 1;
            getOrder(currentPage);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * 做依赖注入
     *
     * @param iMyOrderView mIMyOrderView
     */
    public MyOrderPresenter(IMyOrderView iMyOrderView, String ptype) {
        // Stores the view callback and the ptype mode; nothing that needs a Context or views is
        // set up until initXrfreshView.
        this.mIMyOrderView = iMyOrderView;
        this.ptype = ptype;
    }

    @Override
    public void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content) {
        // Must run before getOrder and before any reply arrives, because onAfter, onFalue and the
        // row builders use xRefreshView, content and inflater, which are only set here.
        this.context = context;
        this.xRefreshView = xRefreshView;
        this.content = content;
        this.inflater = LayoutInflater.from(context);
        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // Horizontal moves are allowed, the content stays pinned while pulling, and load-more
        // waits for an explicit pull-up instead of starting at the bottom on its own.
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setAutoLoadMore(false);
        // The custom footer is attached but hidden and gone, so no load-more footer is drawn.
        CustomerFooter footer = new CustomerFooter(context);
        footer.show(false);
        footer.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void init(String shippingStatus, String paymentStatus, String evaluateState, String status) {
        // Only stores the filters; they take effect on the next getOrder call.
        this.shippingStatus = shippingStatus;
        this.paymentStatus = paymentStatus;
        this.evaluateState = evaluateState;
        this.status = status;
    }

    @Override
    public void cancelOrder(String orderId) {
        // Cancels by order number (okClickListener passes getOrderNo), under request id 1001.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderNo", orderId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 确认收货
     */
    private void confirmOrder(String orderId) {
        // Confirms receipt by the order's id field, not its order number, under request id 1002.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderId", orderId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 退货、换货
     *
     * @param orderId orderId
     */
    private void addChangeOrder(String changeType, String changeRemark, String orderId, String goodsId) {
        // Sends the type ("1" return, "2" exchange), the user's reason, and the order and goods
        // ids under request id 1003.
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("type", changeType);
        parameter.addBodyParameter("remark", changeRemark);
        parameter.addBodyParameter("orderId", orderId);
        parameter.addBodyParameter("goodsId", goodsId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getOrder(int currentPage) {
        // Stores the page first, so that onCall can tell a first page from a later one and onFalue
        // can roll it back.
        this.currentPage = currentPage;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Empty filters are left out of the body. For example, init(null, "0", null, null) sends
        // only paymentStatus=0 plus the paging and typeCode fields.
        if (!StringUtil.isEmpty(shippingStatus))
            parameter.addBodyParameter("shippingStatus", "" + shippingStatus);
        if (!StringUtil.isEmpty(paymentStatus))
            parameter.addBodyParameter("paymentStatus", "" + paymentStatus);
        if (!StringUtil.isEmpty(evaluateState))
            parameter.addBodyParameter("evaluateStatus", "" + evaluateState);
        if (!StringUtil.isEmpty(status))
            parameter.addBodyParameter("status", "" + status);
        // With size 10, page_no=2 asks for the third block of ten orders.
        parameter.addBodyParameter("page_no", "" + currentPage);
        parameter.addBodyParameter("page_size", "" + size);

        if ("1".equals(ptype)) {
            parameter.addBodyParameter("typeCode", "housekeeping_category");
        } else {
            parameter.addBodyParameter("typeCode", "ship_category");
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public void onAfter(int id) {
        // Runs after every request id, so any cancel, confirm or return request also stops the
        // refresh and load-more spinners and tells the view the request ended.
        super.onAfter(id);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIMyOrderView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The list reply arrives as a raw JSON string and Gson turns it into an OrderBean.
        if (responseBean.getId() == 1000) {
            String jsonStr = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(jsonStr)) {
                Type type = new TypeToken<OrderBean>() {
                }.getType();
                Log.e("tag", "order====" + jsonStr);
                OrderBean orderBean = new Gson().fromJson(jsonStr, type);
                if (orderBean != null && orderBean.getList() != null) {
                    // Page 0 replaces the cache, and any later page is appended; either way, every
                    // row is rebuilt.
                    if (currentPage == 0) {
                        updateDataSet(orderBean.getList());
                    } else {
                        addAll(orderBean.getList());
                    }
                } else {
                    // A null bean or a missing list clears the screen and shows the empty view,
                    // but only on page 0 (see removeAllViews).
                    removeAllViews();
                }
            } else {
                removeAllViews();
            }
        } else if (responseBean.getId() == 1001) {
            // startRefresh runs the pull-down path again, so the list reloads from page 0 with the
            // same filters.
            mIMyOrderView.showMessage("取消订单成功");
            xRefreshView.startRefresh();
        } else if (responseBean.getId() == 1002) {
            mIMyOrderView.showMessage("确认收货成功");
            xRefreshView.startRefresh();
        } else if (responseBean.getId() == 1003) {
            // type holds the changeType from the last returnOrder call, "1" for a return and
            // anything else for an exchange.
            if ("1".equals(type)) {
                mIMyOrderView.showMessage("退货申请已提交成功");
            } else {
                mIMyOrderView.showMessage("换货申请已提交成功");
            }
            xRefreshView.startRefresh();
        }
    }

    public void updateDataSet(ArrayList<OrderBean.OrderListBean> mOrderBeanArrayList) {
        // Takes the server's list object itself as the cache, then redraws through the layout that
        // ptype selects.
        this.mOrderBeanArrayList = mOrderBeanArrayList;
        if ("1".equals(ptype)) {
            createHKView(content, this.mOrderBeanArrayList);
        } else {
            createProListView(content, this.mOrderBeanArrayList);
        }
    }

    public void addAll(ArrayList<OrderBean.OrderListBean> otherArrayList) {
        // Appends the new page and redraws every order, not just the new ones, because both
        // builders clear the container first.
        mOrderBeanArrayList.addAll(otherArrayList);
        if ("1".equals(ptype)) {
            createHKView(content, mOrderBeanArrayList);
        } else {
            createProListView(content, mOrderBeanArrayList);
        }
    }

    /**
     * 创建商品列表
     */
    private void createProListView(LinearLayout contenLinearLayout, ArrayList<OrderBean.OrderListBean> orderBeanArrayList) {
        // Goods-mode builder: it clears the container, lets the view show or hide its empty state
        // for this list, then adds one inflated row per order, each with its line items nested in
        // it.
        content.setVisibility(View.VISIBLE);
        contenLinearLayout.removeAllViews();
        mIMyOrderView.showEmptyView(orderBeanArrayList);
        for (int i = 0; i < orderBeanArrayList.size(); i++) {
            View view = inflater.inflate(R.layout.item_my_order, null);
            TextView shop_name_tv = view.findViewById(R.id.shop_name_tv);
            // This local content is the row's own item container, not the field of the same name;
            // loadFoodList fills it.
            LinearLayout content = view.findViewById(R.id.content);
            LinearLayout ll_button = view.findViewById(R.id.ll_button);
            LinearLayout ll_shop = view.findViewById(R.id.ll_shop);
            TextView item_price_tv = view.findViewById(R.id.item_price_tv);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView cancel_order = view.findViewById(R.id.cancel_order);
            TextView check_logistic = view.findViewById(R.id.check_logistic);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            TextView tv_evaluate = view.findViewById(R.id.tv_evaluate);
            TextView tv_pay = view.findViewById(R.id.tv_pay);
            TextView tv_order_status = view.findViewById(R.id.tv_order_status);
            OrderBean.OrderListBean orderBean = orderBeanArrayList.get(i);
            shop_name_tv.setText(orderBean.getShopName());
            tv_num.setText("共" + orderBean.getGoodsNum() + " 件商品");
            // The price is shown only when goodsAmount is non-empty and paymentAmount is non-null;
            // it shows paymentAmount formatted by formate2 plus the freight-included suffix.
            if (!StringUtil.isEmpty(orderBean.getGoodsAmount())) {
                if (null != orderBean.getPaymentAmount()) {
                    Log.e("tag", "orderBean.getPaymentAmount()===" + orderBean.getPaymentAmount());
                    item_price_tv.setText(ArithUtil.formate2(Double.valueOf(orderBean.getPaymentAmount())) + "元(含运费)");
                }
            }

            // Status 0 hides all buttons and only labels whether it was unpaid or paid. Otherwise
            // unpaid shows cancel and pay, shipping 1 shows confirm, shipping 0 shows cancel, and
            // any other shipping value hides the bar.
            if (orderBean.getStatus() == 0) {
                ll_button.setVisibility(View.GONE);
                if (orderBean.getPaymentStatus() == 0) {
                    tv_order_status.setText("未付款取消订单");
                } else {
                    tv_order_status.setText("已付款取消订单");
                }
            } else {
                if (orderBean.getPaymentStatus() == 0) {
                    cancel_order.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    if (orderBean.getShippingStatus() == 1) {
                        tv_confirm.setVisibility(View.VISIBLE);
                    } else {
                        if (orderBean.getShippingStatus() == 0) {
                            cancel_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_button.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Saves the order and the action before showing the shared dialog; okClickListener
            // later sends cancelOrder with this order's number.
            cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.orderBeans = orderBean;
                    showType = "cancel";
                    MyOrderPresenter.this.show("确定取消订单");
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.orderBeans = orderBean;
                    showType = "confirm";
                    MyOrderPresenter.this.show("确定收货");
                }
            });
            // Opens payment with the amounts read from the order, an empty exchangeAmount, and the
            // current ptype as type.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getId());
                    bundle.putString("totalPrice", orderBean.getPaymentAmount());
                    bundle.putString("exchangePoints", orderBean.getPointsUsed());
                    bundle.putString("exchangeAmounts", orderBean.getDiscountAmount());
                    bundle.putString("exchangeAmount", "");
                    bundle.putString("shopIds", orderBean.getShopId());
                    bundle.putString("type", ptype);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Tapping anywhere else on the row opens the detail screen, keyed by order number, not
            // by id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getOrderNo());
                    bundle.putString("type", ptype);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The shop header opens that shop's detail screen by shopId.
            ll_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getShopId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Fills this row's item container before the row is added to the list.
            loadFoodList(content, orderBean, orderBean.getItems());
            contenLinearLayout.addView(view);
        }
    }

    /**
     * 创建商品列表
     */
    private void createHKView(LinearLayout contenLinearLayout, ArrayList<OrderBean.OrderListBean> orderBeanArrayList) {
        // Housekeeping-mode builder, used when ptype is "1"; it has its own row layout, no shop
        // click, and an order-level review button.
        content.setVisibility(View.VISIBLE);
        contenLinearLayout.removeAllViews();
        mIMyOrderView.showEmptyView(orderBeanArrayList);
        for (int i = 0; i < orderBeanArrayList.size(); i++) {
            View view = inflater.inflate(R.layout.activity_order_item, null);
            TextView shop_name_tv = view.findViewById(R.id.shop_name_tv);
            LinearLayout content = view.findViewById(R.id.content);
            LinearLayout ll_button = view.findViewById(R.id.ll_button);
            LinearLayout ll_shop = view.findViewById(R.id.ll_shop);
            TextView item_price_tv = view.findViewById(R.id.item_price_tv);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView cancel_order = view.findViewById(R.id.cancel_order);
            TextView check_logistic = view.findViewById(R.id.check_logistic);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            TextView tv_evaluate = view.findViewById(R.id.tv_evaluate);
            TextView tv_pay = view.findViewById(R.id.tv_pay);
            TextView tv_order_status = view.findViewById(R.id.tv_order_status);
            OrderBean.OrderListBean orderBean = orderBeanArrayList.get(i);
            shop_name_tv.setText(orderBean.getShopName());
            tv_num.setText("共" + orderBean.getGoodsNum() + " 件商品");
            if (!StringUtil.isEmpty(orderBean.getGoodsAmount()) && null != orderBean.getPaymentAmount()) {
                // This is guarded by the goods amount and a non-null payment amount, and parses
                // the payment amount. A non-numeric payment amount makes Double.valueOf throw.
                item_price_tv.setText(ArithUtil.formate2(Double.valueOf(orderBean.getPaymentAmount())) + "元");
            }

            // Status 0 hides all buttons. Otherwise unpaid shows pay and cancel; paid with
            // shipping 2 shows review unless the order is already reviewed; shipping 1 shows
            // confirm; anything else hides the bar.
            if (orderBean.getStatus() == 0) {
                ll_button.setVisibility(View.GONE);
            } else {
                if (orderBean.getPaymentStatus() == 0) {
                    tv_pay.setVisibility(View.VISIBLE);
                    cancel_order.setVisibility(View.VISIBLE);
                } else {
                    if (orderBean.getShippingStatus() == 2) {
                        if (orderBean.isEvaluateStatus()) {
                            ll_button.setVisibility(View.GONE);
                        } else {
                            tv_evaluate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (orderBean.getShippingStatus() == 1) {
                            tv_confirm.setVisibility(View.VISIBLE);
                        } else {
                            ll_button.setVisibility(View.GONE);
                        }
                    }
                }
            }


            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.orderBeans = orderBean;
                    showType = "confirm";
                    MyOrderPresenter.this.show("确定收货");
                }
            });
            cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.orderBeans = orderBean;
                    showType = "cancel";
                    MyOrderPresenter.this.show("确定取消订单");
                }
            });
            // Housekeeping payment always sends type "1" and only the id and total; no points or
            // discount extras are sent.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getId());
                    bundle.putString("totalPrice", orderBean.getPaymentAmount());
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Reviews the whole order: the full order bean is passed as JSON along with its id.
            tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bean", new Gson().toJson(orderBean));
                    bundle.putString("orderId", orderBean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getOrderNo());
                    bundle.putString("type", ptype);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            loadHKList(content, orderBean, orderBean.getItems());
            contenLinearLayout.addView(view);
        }
    }

    /**
     * Adds one row per service item into the order's container; there are no return, exchange or
     * per-item review controls here.
     */
    private void loadHKList(LinearLayout contentLayout, OrderBean.OrderListBean orderBean, ArrayList<OrderBean.Item> itemArrayList) {
        contentLayout.removeAllViews();
        for (int j = 0; j < itemArrayList.size(); j++) {
            View itemView = inflater.inflate(R.layout.item_hk, null);
            ImageView category_iv = itemView.findViewById(R.id.category_iv);
            TextView category_tv = itemView.findViewById(R.id.category_tv);
            TextView price_tv = itemView.findViewById(R.id.price_tv);
            TextView tv_num = itemView.findViewById(R.id.tv_num);
            RelativeLayout category_lv = itemView.findViewById(R.id.category_lv);
            OrderBean.Item item = itemArrayList.get(j);
            // goodPic may hold several comma-separated URLs; only the first is loaded, with the
            // default drawable used as placeholder and on error.
            if (!StringUtil.isEmpty(item.getGoodPic())) {
                String[] images = item.getGoodPic().split(",");
                PicassoHelper.load(context, images[0], category_iv, R.drawable.defualt, R.drawable.defualt);
            }
            category_tv.setText(item.getGoodsName());
            tv_num.setText("x" + item.getGoodsNum());
            if (!StringUtil.isEmpty(item.getGoodsPrice()))
                price_tv.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(item.getGoodsPrice())));
            contentLayout.addView(itemView);
        }
    }

    /**
     * Per-item review rule: true only for status 1, a nonzero payment status and shipping status
     * 2, when the item is not yet reviewed and its change-order message is empty or contains the
     * rejection text. For example, if status is 1, payment is 1 and shipping is 2, and the item
     * has no change message and is unreviewed, the result is true.
     */
    private boolean isShowEvaluate(OrderBean.OrderListBean orderBean, OrderBean.Item itemArrayList) {
        if (orderBean.getStatus() == 1) {
            if (orderBean.getPaymentStatus() != 0) {
                if (orderBean.getShippingStatus() == 2) {
                    if (itemArrayList.isEvaluateStatus()) {
                        return false;
                    } else if (StringUtil.isEmpty(itemArrayList.getChangeOrderMsg()) || itemArrayList.getChangeOrderMsg().contains("拒绝")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 加载菜单商品数据
     *
     * @param contentLayout 数据容器
     * @param itemArrayList 商品
     */
    private void loadFoodList(LinearLayout contentLayout, OrderBean.OrderListBean orderBean, ArrayList<OrderBean.Item> itemArrayList) {
        // Adds one row per goods line item into the order's container, with its review, return and
        // exchange controls decided item by item.
        contentLayout.removeAllViews();
        for (int j = 0; j < itemArrayList.size(); j++) {
            View itemView = inflater.inflate(R.layout.item_order_goods, null);
            ImageView category_iv = itemView.findViewById(R.id.category_iv);
            TextView category_tv = itemView.findViewById(R.id.category_tv);
            TextView price_tv = itemView.findViewById(R.id.price_tv);
            TextView tv_return = itemView.findViewById(R.id.tv_return);
            TextView tv_change = itemView.findViewById(R.id.tv_change);
            TextView tv_evaluate = itemView.findViewById(R.id.tv_evaluate);
            TextView tv_num = itemView.findViewById(R.id.tv_num);
            TextView change_status = itemView.findViewById(R.id.change_status);
            RelativeLayout category_lv = itemView.findViewById(R.id.category_lv);
            OrderBean.Item item = itemArrayList.get(j);
            if (!StringUtil.isEmpty(item.getGoodPic())) {
                String[] images = item.getGoodPic().split(",");
                PicassoHelper.load(context, images[0], category_iv, R.drawable.defualt, R.drawable.defualt);
            }
            category_tv.setText(item.getGoodsName());
            tv_num.setText("x" + item.getGoodsNum());
            // The item's return/exchange progress message is shown as it is.
            change_status.setText(item.getChangeOrderMsg());

            if (isShowEvaluate(orderBean, item)) {
                tv_evaluate.setVisibility(View.VISIBLE);
            } else {
                tv_evaluate.setVisibility(View.GONE);
            }

            // A cancelled unpaid order never offers return or exchange; a cancelled paid order
            // follows the same shipping-2 rules as an active one.
            if (orderBean.getStatus() == 0) {//已取消
                if (orderBean.getPaymentStatus() == 0) {//未支付
                    tv_return.setVisibility(View.GONE);
                    tv_change.setVisibility(View.GONE);
                } else {
                    if (orderBean.getShippingStatus() == 2) {
                        if (!item.isReturnPolicyStatus()) {
                            if (item.isGoodsReturned()) {
                                tv_return.setVisibility(View.VISIBLE);
                            } else {
                                tv_return.setVisibility(View.GONE);
                            }
                            if (item.isExchangeGoods()) {
                                tv_change.setVisibility(View.VISIBLE);
                            } else {
                                tv_change.setVisibility(View.GONE);
                            }
                        } else {
                            tv_return.setVisibility(View.GONE);
                            tv_change.setVisibility(View.GONE);
                        }
                    } else {
                        tv_return.setVisibility(View.GONE);
                        tv_change.setVisibility(View.GONE);
                    }
                }
            } else {
                // Return and exchange show only when shipping status is 2 and returnPolicyStatus
                // is false; then isGoodsReturned turns on return and isExchangeGoods turns on
                // exchange, each on its own.
                if (orderBean.getShippingStatus() == 2) {
                    if (!item.isReturnPolicyStatus()) {
                        if (item.isGoodsReturned()) {
                            tv_return.setVisibility(View.VISIBLE);
                        } else {
                            tv_return.setVisibility(View.GONE);
                        }
                        if (item.isExchangeGoods()) {
                            tv_change.setVisibility(View.VISIBLE);
                        } else {
                            tv_change.setVisibility(View.GONE);
                        }
                    } else {
                        tv_return.setVisibility(View.GONE);
                        tv_change.setVisibility(View.GONE);
                    }
                } else {
                    tv_return.setVisibility(View.GONE);
                    tv_change.setVisibility(View.GONE);
                }

            }
            if (!StringUtil.isEmpty(item.getGoodsPrice()))
                price_tv.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(item.getGoodsPrice())));
            // Both buttons open the reason dialog for this item; "1" marks a return and "2" an
            // exchange.
            tv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.returnOrder(orderBean.getId(), item.getGoodsId(), "1");
                }
            });
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderPresenter.this.returnOrder(orderBean.getId(), item.getGoodsId(), "2");
                }
            });

            // Per-item review passes the item as JSON, the order id and the order's confirm date.
            tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bean", new Gson().toJson(item));
                    bundle.putString("orderId", orderBean.getId());
                    bundle.putString("date", orderBean.getConfirmDate());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            contentLayout.addView(itemView);
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // For example, if load-more fails after moving from page 2 to page 3, currentPage returns
        // to 2, so the next pull-up asks for page 3 again; page 0 is never lowered.
        if (id == 1000 && currentPage > 0) {
            currentPage = currentPage - 1;
        }
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        mIMyOrderView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {
        mIMyOrderView.showEmptyView(null);
    }


    /**
     * Clears rows only on page 0, so an empty later page leaves the orders already shown in place.
     */
    public void removeAllViews() {
        if (currentPage == 0) {
            content.removeAllViews();
            mIMyOrderView.showEmptyView(null);
        }
    }

    /**
     * 退货
     */
    private void returnOrder(String orderId, String goodId, String changeType) {
        // Saves changeType for the 1003 reply, then builds a new dialog with the matching title
        // and hint; the request is sent only after a non-blank reason is entered.
        this.type = changeType;
        View dialog;
        // 将布局转换成view加入Dialog

        dialog = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);
        // Uses the app's custom dialog style; touching outside closes it without sending anything.
        returnOrderDialog = new Dialog(context, R.style.user_define_dialog);// 创建自定义样式的Dialog
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        returnOrderDialog.setContentView(dialog, params);
        returnOrderDialog.setCanceledOnTouchOutside(true);// 设置点击周围关闭
        EditText edt_content = returnOrderDialog.findViewById(R.id.edt_content);
        TextView tv_type = returnOrderDialog.findViewById(R.id.tv_type);
        TextView tv_cancel = returnOrderDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = returnOrderDialog.findViewById(R.id.tv_confirm);
        if ("1".equals(changeType)) {
            tv_type.setText("退货");
            edt_content.setHint("请输入退货理由");
        } else {
            tv_type.setText("换货");
            edt_content.setHint("请输入换货理由");
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != returnOrderDialog) {
                    returnOrderDialog.dismiss();
                    returnOrderDialog = null;
                }

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so input made only of spaces counts as empty and brings
                // up the prompt instead of a request.
                if (!StringUtil.isEmpty(edt_content.getText().toString().trim())) {
                    if (null != returnOrderDialog) {
                        returnOrderDialog.dismiss();
                        returnOrderDialog = null;
                        addChangeOrder(changeType, edt_content.getText().toString().trim(), orderId, goodId);
                    }
                } else {
                    if ("1".equals(changeType)) {
                        mIMyOrderView.showMessage("请输入退货理由");
                    } else {
                        mIMyOrderView.showMessage("请输入换货理由");
                    }
                }
            }
        });

        // The window is set to 60% of the screen width and centred; for example, a 1080-pixel-wide
        // screen gives a 648-pixel dialog.
        Window dialogWindow = returnOrderDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        returnOrderDialog.show();
    }


    /**
     * Builds the dialog only when none is held; while one is held, it is shown again and the
     * message passed here is not used.
     */
    public void show(String message) {
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示",
                    message, "取消", "确定", cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }

    /**
     * Closes and drops the dialog only when it is showing, so the next show builds a new one.
     */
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
     * Sends the request for the action and order saved by the row click, then closes and drops the
     * dialog.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("cancel".equals(showType)) {
                MyOrderPresenter.this.cancelOrder(orderBeans.getOrderNo());
            }
            if ("confirm".equals(showType)) {
                MyOrderPresenter.this.confirmOrder(orderBeans.getId());
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };


    /**
     * Does nothing for null or an already visible dialog, so repeated taps never show it twice.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
