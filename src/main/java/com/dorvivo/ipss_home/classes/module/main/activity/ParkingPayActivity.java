/*
 * Pays a temporary parking fee. The ParkingPayBean passed in the launching intent under the key
 * bean fills the entry time, exit time, duration and amount labels. The user picks the Alipay or
 * WeChat row, which updates both check icons and the payment type string. The submit button passes
 * that type and the bean to the presenter's commitParkingCost. The presenter reports back through
 * IParkingPayView with the loading dialog, error toasts, and back to close the screen.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPayView;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingPayPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPayPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_pay)
public class ParkingPayActivity extends BaseActivity implements IParkingPayView {
    //标题
    @Click
    @Id(R.id.id_title_menu  )
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    //支付方式
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    //缴费金额
    @Id(R.id.tv_cost)
    private TextView tv_cost;
    //缴费开始时间
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    //缴费结束时间
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    //缴费时长
    @Id(R.id.tv_long_time)
    private TextView tv_long_time;
    //缴费按钮
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    //停车缴费信息
    private ParkingPayBean bean;
    /**
     * type holds the payment channel sent with the order, either alipayApp or weixinApp.
     */
    private String code,type;
    private IParkingPayPresenter iParkingPayPresenter;


    @Override
    public void initView() {
        tvw_title.setText("临停缴费");
        // Defaults to alipayApp so that a submit without touching either row still sends a type.
        // The check icons are not changed here, only by pay_select_onClick.
        type = "alipayApp";
    }

    @Override
    public void initPresenterComple() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // Remains null when there are no extras. initData and submit both check for null, so
            // in that case the labels stay unset and submit sends nothing.
            bean =  (ParkingPayBean) b.getSerializable("bean");
        }
        initData(bean);
        iParkingPayPresenter = new ParkingPayPresenter(this,this);

    }

    /**
     * 初始化视图数据
     */
    private void initData(ParkingPayBean bean) {
        if (bean!=null){
            tv_start_time.setText(bean.getInTime());
            tv_end_time.setText(bean.getOutTime());
            tv_long_time.setText(bean.getDuration());
            // The amount is converted with Double.valueOf, formatted by ArithUtil.formate2 and
            // prefixed with the symbol_money string resource.
            tv_cost.setText(getResources().getString(R.string.symbol_money) +ArithUtil.formate2(Double.valueOf(bean.getAmount())));
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
            case R.id.rl_zfb:
                pay_select_onClick(v);
                break;
            case R.id.rl_wx:
                pay_select_onClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * 提交缴费获取支付宝微信
     */
    private void submit() {
        // Without a bean the click does nothing. Otherwise the currently chosen type goes with it,
        // for example weixinApp after the WeChat row was tapped.
        if (bean!=null){
            iParkingPayPresenter.commitParkingCost(type, bean);
        }
    }

    /**
     * 选择支付宝微信
     */
    private void pay_select_onClick(View v) {
        // Tapping rl_zfb marks iv_check_zfb selected, clears iv_check_wx and sets alipayApp. rl_wx
        // does the mirror image with weixinApp, so exactly one icon is marked after any tap.
        if (v.getId() == R.id.rl_zfb) {
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (v.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type = "weixinApp";
        }
    }
    /**
     * 切换选中状态图标
     */
    private void select_change_img(boolean flag, ImageView iv) {
        // true sets the ad_pay_ico_sel_no drawable and false sets ad_pay_ico_sel_off.
        if (flag) {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }


    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void back() {
        // Called by the presenter through IParkingPayView; it only finishes the activity.
        finish();
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
