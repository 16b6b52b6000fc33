/*
 * Shows the detail of one order. initPresenterComple reads the "id" and "type" extras, shows the
 * freight rows only for type "0", and builds MyOrderDetailPresenter with this view, the goods
 * container and the type before requesting the order by id. initData fills the consignee, amount,
 * code, time and status views from the order it is given. It also stores shopId, which a tap on
 * the shop row then passes to ShopDetailActivity. Request start and end show and dismiss a
 * progress dialog, and errors appear as toasts.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyOrderDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderDetailPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_order_detail)
public class MyOrderDetailActivity extends BaseActivity implements IMyOrderDetailView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_phone)
    private TextView tv_phone;
    @Id(R.id.tv_address)
    private TextView tv_address;
    @Id(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @Click
    @Id(R.id.ll_shop)
    private LinearLayout ll_shop;

    @Id(R.id.ll_goods)
    private LinearLayout ll_goods;
    @Id(R.id.tv_actually_pay)
    private TextView tv_actually_pay;
    @Id(R.id.tv_cost)
    private TextView tv_cost;
    @Id(R.id.freiht)
    private TextView freiht;
    @Id(R.id.tv_feigth)
    private TextView tv_feigth;
    @Id(R.id.tv_order_code)
    private TextView tv_order_code;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.tv_status)
    private TextView tv_status;
    /**
     * Null until initData runs, so a tap on the shop row before the order arrives puts a null "id"
     * extra into the bundle.
     */
    private String shopId;
    private String id;
    /**
     * Order kind from the extras. Only "0" shows the freight label and value; null or any other
     * value hides them.
     */
    private String type;
    private IMyOrderDetailPresenter iMyOrderDetailPresenter;

    @Override
    public void initView() {
        tvw_title.setText("订单详情");
    }

    @Override
    public void initPresenterComple() {
        // Without extras, id and type stay null and the request below is still made with a null
        // id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        // Calling equals on the literal keeps a null type from throwing; null falls into the
        // hidden branch.
        if ("0".equals(type)) {
            freiht.setVisibility(View.VISIBLE);
            tv_feigth.setVisibility(View.VISIBLE);
        } else {
            freiht.setVisibility(View.GONE);
            tv_feigth.setVisibility(View.GONE);
        }

        // The goods container and type go to the presenter; this class never adds views to
        // ll_goods itself.
        iMyOrderDetailPresenter = new MyOrderDetailPresenter(this, this, ll_goods, type);
        iMyOrderDetailPresenter.getMyOrderDetail(id);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_shop:
                Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                getToActivity(ShopDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(OrderDetailBean.Order order) {
        // A null order leaves every view with its layout text and keeps shopId unset.
        if (order == null) return;

        // Kept in a field because onLick needs it later, after this callback has returned.
        shopId = order.getShopId();

        tv_shop_name.setText(order.getShopName());

        tv_name.setText(order.getConsigneeName());
        tv_phone.setText(order.getConsigneeMobile());
        tv_address.setText(order.getConsigneeAddress());
        // Amounts arrive as strings and are parsed with Double.valueOf. An empty value is skipped
        // and the view keeps its old text, while a non-numeric value would throw
        // NumberFormatException. A parsed amount is formatted by ArithUtil.formate2 and put after
        // the currency symbol string.
        if (!StringUtil.isEmpty(order.getPaymentAmount())) {
            tv_actually_pay.setText(this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(order.getPaymentAmount())));
        }
        if (!StringUtil.isEmpty(order.getGoodsAmount())) {
            tv_cost.setText(this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(order.getGoodsAmount())));
        }
        if (!StringUtil.isEmpty(order.getFreight())) {
            tv_feigth.setText(this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(order.getFreight())));
        }
        tv_order_code.setText(order.getOrderNo());
        tv_time.setText(order.getCreatedDate());

        // The checks run in priority order, so a cancelled order (status 0) shows as cancelled
        // whatever its payment or shipping state. Unpaid comes next, and then shipping state.
        // Shipping state 0 is awaiting shipment and 1 awaiting receipt (as the order list's tabs),
        // 2 depends on whether the order has been evaluated, and any other value counts as
        // completed.
        if (order.getStatus() == 0) {
            tv_status.setText("已取消");
        } else if (order.getPaymentStatus() == 0) {
            tv_status.setText("待付款");
        } else if (order.getShippingStatus() == 0) {
            tv_status.setText("待发货");
        } else if (order.getShippingStatus() == 1) {
            tv_status.setText("待收货");
        } else if (order.getShippingStatus() == 2) {
            // The evaluated flag is only read when shipping status is 2, so it plays no part for
            // the other states.
            if (!order.isEvaluateStatus()) {
                tv_status.setText("待评价");
            } else {
                tv_status.setText("已评价");
            }
        } else {
            tv_status.setText("已完成");
        }
    }

    @Override
    public void showErroeMsg(String s) {
        // Error text from the request is shown to the user as is.
        ToastUtil.show(this, s);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown while the detail request runs; onRequestEnd closes it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
