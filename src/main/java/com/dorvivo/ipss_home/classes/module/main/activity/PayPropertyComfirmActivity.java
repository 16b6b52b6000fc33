/*
 * Payment confirmation screen for the fees selected on the previous screen, which arrive as a
 * Serializable "fee_list" extra together with a "billType" string. It totals the fees and asks the
 * presenter for a points exchange. The user can switch points deduction on or off, choose a
 * payment type, and choose an invoice through InvoiceListActivity before committing the order.
 * initFeeNumber is the single place where the total is recomputed, and it is called from initView,
 * initState and callPointsData. A registered broadcast receiver closes the screen when a "finish"
 * broadcast carrying message "2" arrives.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CountDownTimer;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyComfirmView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title:IPSS
 * Description:
 * 支付物业费
 */
@Head(value = R.layout.activity_head)
@Layout(value = R.layout.activity_wy_pay)
public class PayPropertyComfirmActivity extends BaseActivity implements IPayPropertyComfirmView {


    /**
     * 账单类型
     */
    private String billType = "";


    @Id(value = R.id.id_title)
    private TextView tvw_title;

    @Id(value = R.id.stateImg)
    private ImageView stateImg;

    @Click
    @Id(value = R.id.bt_submit)
    private Button bt_submit;

    /**
     * 返回按钮
     */
    @Click
    @Id(value = R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(value = R.id.rl_zfb)
    private RelativeLayout rl_zfb;

    @Click
    @Id(value = R.id.rl_wx)
    private RelativeLayout rl_wx;

    @Id(value = R.id.iv_check_zfb)
    private ImageView iv_check_zfb;

    @Id(value = R.id.iv_check_wx)
    private ImageView iv_check_wx;

    @Click
    @Id(value = R.id.llt_invoice)
    private LinearLayout llt_invoice;

    @Click
    @Id(value = R.id.llt_integral)
    private LinearLayout llt_integral;

    @Id(value = R.id.tv_num)
    private TextView tv_num;

    @Id(value = R.id.tvw_type_name)
    private TextView tvw_type_name;

    @Id(value = R.id.tv_cost)
    private TextView tv_cost;


    @Id(value = R.id.tv_integral)
    private TextView tv_integral;

    /**
     * Switched by the llt_integral row; when true, initFeeNumber subtracts the points exchange
     * amount from the total.
     */
    boolean isApplyIntegral = false;

    /**
     * IPayPropertyComfirmPresenter类
     */
    private IPayPropertyComfirmPresenter iPayPropertyComfirmPresenter;

    /**
     * 支付方式
     */

    private String type = "alipayApp";


    /**
     * Recomputed from zero on each initFeeNumber call, net of the points amount when points are
     * applied.
     */
    private double all_fee = 0;

    /**
     * 前一页面获取到的数据
     */
    private List<HouseFeeObjListBean> tmp_list;

    /**
     * The list the screen works on; the commit builds its id string from it, and it stays empty if
     * no extras were passed.
     */
    private List<HouseFeeObjListBean> fee_list = new ArrayList<HouseFeeObjListBean>();

    MyCustomBroadcastReceiver mMyCustomBroadcastReceiver;

    /**
     * Request code used for the invoice list; a result of RESULT_CODE means an invoice was chosen,
     * and a result of 1001 means no invoice.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    /**
     * An empty value means no invoice; this is passed unchanged to commitOrder.
     */
    private String invoiceId = "";

    @Override
    public void initView() {
        tvw_title.setText("缴纳物业费");

        Bundle bundle = getIntent().getExtras();
        // With no extras, nothing is loaded and initState is never called, so the cost text is not
        // set here.
        if (bundle != null) {
             tmp_list = (List<HouseFeeObjListBean>) bundle.getSerializable("fee_list");
            billType = bundle.getString("billType");
            if (tmp_list != null) {
                fee_list.addAll(tmp_list);

                //计算费用条数
                tv_num.setText("共" + fee_list.size() + "个缴费项目");

                initFeeNumber();
                iPayPropertyComfirmPresenter.getExchange(billType,fee_list);

                //默认初始换0元
                tv_integral.setText("（0元）");

            }


            // Syncs the points icon with isApplyIntegral and recomputes the total for the first
            // time.
            initState();

        }

    }


    private void initFeeNumber() {
        // Reset first so repeated calls do not pile up. Example: fees "100" and "50" give 150;
        // with points applied and an exchange amount of "20" the cost shows 130.
        all_fee = 0;

        for (HouseFeeObjListBean fee : fee_list) {
            all_fee = ArithUtil.add(Double.valueOf(all_fee), Double.valueOf(fee.fee));
        }
        // The exchange amount is shown whenever points data exists, even when deduction is
        // switched off.
        if (pointsBean!=null) {
            tv_integral.setText("（" + Double.valueOf(pointsBean.getExchangeAmounts()) + "元）");

        }else {
            tv_integral.setText("（0元）");

        }
        if (!isApplyIntegral) {
            tv_cost.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(all_fee));
        }else {
            if (pointsBean!=null) {
                Log.e("tag","---1--1---"+Double.valueOf(pointsBean.getExchangeAmounts()));
                all_fee = all_fee - Double.valueOf(pointsBean.getExchangeAmounts());
                tv_cost.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(all_fee));
            }else {
                tv_cost.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(all_fee));
            }
        }

    }

    @Override
    public void initPresenterComple() {
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "1", "2");

        // Created here because initView calls getExchange on it.
        iPayPropertyComfirmPresenter = new PayPropertyComfirmPresenter(this, this);
        //监听广播
        registerCustomBroadcastReceiver();


    }


    @Override
    public void onLick(View v) {

        switch (v.getId()) {

            case R.id.id_title_menu:
                this.finish();
                break;

            case R.id.rl_zfb:
                pay_select_onClick(v);
                break;

            case R.id.rl_wx:
                pay_select_onClick(v);
                break;

            case R.id.bt_submit:
                btn_commit_onClick();
                break;

            case R.id.llt_invoice:
                startInvoiceListActivty();
                break;
            // Each tap flips deduction, and initState updates the icon and recomputes the cost.
            case R.id.llt_integral:
                //切换是否使用积分
                if (isApplyIntegral){
                    isApplyIntegral = false;
                }else {
                    isApplyIntegral = true;
                }
                initState();

                break;
        }

    }

    private void initState() {
        if (isApplyIntegral) {
            stateImg.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            stateImg.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
        initFeeNumber();
    }

    /**
     * 跳转发票列表
     */
    private void startInvoiceListActivty() {
        Intent intent = new Intent(this, InvoiceListActivity.class);
        Bundle data = new Bundle();
        data.putString("method", "0");
        intent.putExtras(data);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 提交订单
     */
    private void btn_commit_onClick() {

        // This guard also keeps substring below from running on an empty string.
        if (fee_list==null||fee_list.size()==0){
            ToastUtil.show(this, "请选择账单");
            return;
        }

        String object = "";
        String objectId = "";
        // Joins each id with the suffix "_0". For ids a and b this builds ",a_0,b_0", and
        // substring(1) gives "a_0,b_0".
        for (HouseFeeObjListBean temp : fee_list) {
          object=object+ "," + temp.objectId +  "_" + "0";
        }
        objectId = object.substring(1,object.length());

        // The button is disabled for five seconds before the request so repeated taps cannot
        // submit the same order twice.
        setBtnState(bt_submit);
        iPayPropertyComfirmPresenter.commitOrder(isApplyIntegral,billType,type,objectId,invoiceId);
    }

    /**
     * 支付方式图片切换
     */
    private void pay_select_onClick(View view) {

        // Turns the tapped row's icon on and the other row's icon off, then records the matching
        // type string sent on commit.
        if (view.getId() == R.id.rl_zfb) {

            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";// 支付宝

        } else if (view.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type = "weixinApp";

        }

    }

    /**
     * 支付图片切换
     */
    private void select_change_img(boolean select_first, ImageView iv_check_zfb) {

        // ad_pay_ico_sel_no is the selected icon here and in initState; sel_off is the unselected
        // one.
        if (select_first) {
            iv_check_zfb.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            iv_check_zfb.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }

    }

    /**
     * 回退
     */
    @Override
    public void back(){
        this.finish();

    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...",true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void showErrmsg(String errmsg) {
        ToastUtil.show(this, errmsg);
    }

    /**
     * Stays null until callPointsData receives a non-null bean, and initFeeNumber then treats the
     * points amount as 0.
     */
    private PointsBean pointsBean;
    @Override
    public void callPointsData(PointsBean pointsBean) {
        // A null result hides the points row but keeps any earlier pointsBean, so its amount can
        // still affect the total.
        if (pointsBean!=null){
            llt_integral.setVisibility(View.VISIBLE);
            this.pointsBean = pointsBean;
            initFeeNumber();

        }else {
            llt_integral.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With a chosen invoice, data is read without a null check. invoiceId is always updated,
        // but the label changes only when a name is present.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            invoiceId = data.getStringExtra("id");
            String invoiceName = data.getStringExtra("name");
            if (StringUtil.isEmpty(invoiceName)){

            }else {
                tvw_type_name.setText(invoiceName);
            }

        }
        // Result 1001 clears the invoice and shows the no-invoice label.
        if (requestCode == REQUEST_CODE && resultCode == 1001) {
            invoiceId = "";
            tvw_type_name.setText("不需要发票");
        }
    }

    /**
     * 注册广播
     */
    private void registerCustomBroadcastReceiver() {
        // Registered once from initPresenterComple and unregistered in onDestroy; the null check
        // there covers the case where registration never ran.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        mMyCustomBroadcastReceiver = new MyCustomBroadcastReceiver();
        registerReceiver(mMyCustomBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMyCustomBroadcastReceiver != null) {
            unregisterReceiver(mMyCustomBroadcastReceiver);
        }
    }

    /**
     * 自定义广播接受者
     */
    public class MyCustomBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 判断广播的意图是否一致
            if (intent.getAction().equals("finish")) {
                //获取广播中携带的数据
                String fanhui_index = intent.getStringExtra("message");
                // Only message "2" closes the screen; "2".equals also handles a missing extra
                // without failing.
                if ("2".equals(fanhui_index) ) {
                    finish();
                }

            }

        }

    }

    /**
     * 按钮禁用5秒
     */
    private void setBtnState(final Button txt) {
        // Swaps in the disabled background and blocks clicks; onFinish restores the click and the
        // normal background after 5000 ms.
        txt.setClickable(false);
        txt.setBackground(getResources().getDrawable(R.drawable.bg_login_no));
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                txt.setClickable(true);
                txt.setBackground(getResources().getDrawable(R.drawable.bg_login));

            }
        }.start();
    }

}
