/*
 * Lets the user prepay a property fee for one of their houses. Loading the houses triggers the
 * next steps: updateData picks the first house and loads its fee items, and initItem refills the
 * item list. The user then enters an amount, picks Alipay or WeChat and chooses whether to apply
 * points. Commit validates these, locks the button for five seconds and calls getExchange. The
 * order is sent from callPointsData. A "finish" broadcast carrying message "3" closes the screen,
 * and the receiver lives from initPresenterComple until onDestroy.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CountDownTimer;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyWatcher;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPrePropertyPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PrePropertyPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPrePropertyPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.view.SelectItemView;
import com.dorvivo.ipss_home.classes.module.main.view.spinnerView.SpinnerView;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_pre_property_payment)
public class PrePropertyPaymentActivity extends BaseActivity implements IPrePropertyPayment {
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tvw_type_name)
    private TextView tvw_type_name;
    @Click
    @Id(R.id.btn_commit)
    private Button btn_commit;
    @Id(R.id.edt_amount)
    private EditText edt_amount;
    @Click
    @Id(R.id.ivw_zhifubao)
    private ImageView ivw_zhifubao;
    @Click
    @Id(R.id.ivw_weixin)
    private ImageView ivw_weixin;
    @Id(R.id.tvw_item)
    private TextView tvw_item;
    @Id(R.id.tvw_house)
    private TextView tvw_house;
    @Click
    @Id(R.id.llt_house)
    private LinearLayout llt_house;
    @Click
    @Id(R.id.llt_item)
    private LinearLayout llt_item;
    @Click
    @Id(R.id.llt_integral)
    private LinearLayout llt_integral;
    @Click
    @Id(R.id.lySelOff)
    private LinearLayout lySelOff;
    @Click
    @Id(R.id.lySelNo)
    private LinearLayout lySelNo;
    @Id(R.id.ImgSelOff)
    private ImageView ImgSelOff;
    @Id(R.id.ImgselNo)
    private ImageView ImgselNo;
    private IPrePropertyPaymentPresenter mPresenter;

    private SpinnerView spinnerView;
    private SelectItemView selectItemView;//选择项目
    private List<HouseBean> house_list;
    private List<ItemBean> item_list;
    /**
     * Null until the house list loads or the user picks a house; commit turns null into an empty
     * id so the house check fails.
     */
    private HouseBean select_houseBean;
    /**
     * Starts null and is set to "" whenever the house changes, so an item must be picked again
     * before commit passes.
     */
    private String itemId;
    boolean isApplyIntegral = false;//积分抵扣默认为false

    @Override
    public void initPresenterComple() {
        // The same value "3" is passed to getExchange and is matched in the finish broadcast.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"1", "3");
        mPresenter = new PrePropertyPaymentPresenter(this, this);
        registerCustomBroadcastReceiver();
    }

    @Override
    public void initView() {
        tvw_title.setText("预缴物业费");
        // Alipay is preselected and type is set to match, so commit passes the payment-type check
        // without any tap.
        select_change_img(true, ivw_zhifubao);//支付宝
        type = "alipayApp";
        initData();
        edt_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
    }


    private void initData() {
        edt_amount.addTextChangedListener(new MyWatcher(5, 2));
        house_list = new ArrayList<>();
        item_list = new ArrayList<>();
        // Starts the chain: updateData fills house_list, then loadItem leads to initItem.
        mPresenter.loadHouseData();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.llt_item:
                showItemSelect(v);
                break;
            case R.id.llt_house:
                showHouseSelect(v);
                break;
            case R.id.btn_commit:
                btn_commit_onClick();
                break;
            case R.id.ivw_zhifubao:
            case R.id.ivw_weixin:
                zhifu_select_onClick(v);
                break;
            // In this screen the sel_no drawable is the selected look (see select_change_img). So
            // lySelOff marks ImgSelOff as chosen and turns points off, and lySelNo does the
            // reverse.
            case R.id.lySelOff:
                isApplyIntegral = false;
                ImgselNo.setImageResource(R.drawable.ad_pay_ico_sel_off);
                ImgSelOff.setImageResource(R.drawable.ad_pay_ico_sel_no);
                break;
            case R.id.lySelNo:
                isApplyIntegral = true;
                ImgselNo.setImageResource(R.drawable.ad_pay_ico_sel_no);
                ImgSelOff.setImageResource(R.drawable.ad_pay_ico_sel_off);
                break;
        }
    }
    //选择房屋
    private void showHouseSelect(View v) {
        // Any open spinner is dismissed first so only one is shown, and each new one is built from
        // the current house_list.
        if (spinnerView!=null){
            spinnerView.dismiss();
            spinnerView = null;
        }
        spinnerView = new SpinnerView(this, house_list);
        spinnerView.showView(v);
        spinnerView.setOnItemClickListener(onItemSelectListener);
    }
    private SpinnerView.OnItemSelectListener onItemSelectListener = new SpinnerView.OnItemSelectListener() {
        @Override
        public void onItemClick(HouseBean bean) {
            // Changing the house clears the item text, list and id so an item from the previous
            // house cannot be submitted; loadItem refills them through initItem.
            select_houseBean = bean;
            tvw_house.setText(bean.getHouseName());
            tvw_item.setText("");//刷新物业缴费列表
            item_list.clear();
            itemId = "";
            //查询房屋对应的缴费项目
            mPresenter.loadItem(select_houseBean.getId());
        }
    };

    //选择缴费项目
    private void showItemSelect(View v) {
        if (selectItemView != null) {
            selectItemView.dismiss();
            selectItemView = null;
        }
        selectItemView = new SelectItemView(this, item_list);
        selectItemView.showView(v);
        selectItemView.setOnItemClickListener(onItemItemListener);
    }

    private SelectItemView.OnItemSelectListener onItemItemListener = new SelectItemView.OnItemSelectListener() {
        @Override
        public void onItemClick(ItemBean itemName) {
            // A null pick is ignored and the earlier item stays selected.
            if (itemName != null) {
                itemId = itemName.getId();
                tvw_item.setText(itemName.getName());
            }
        }
    };

    // 支付方式
    private String type = "";

    private void zhifu_select_onClick(View v) {
        if (v.getId() == R.id.ivw_zhifubao) {
            select_change_img(true, ivw_zhifubao);
            select_change_img(false, ivw_weixin);
            type = "alipayApp";
        } else if (v.getId() == R.id.ivw_weixin) {
            select_change_img(true, ivw_weixin);
            select_change_img(false, ivw_zhifubao);
            type = "weixinApp";
        }
    }

    /**
     * true shows the selected image, false the unselected one.
     */
    private void select_change_img(boolean b, ImageView iv) {
        if (b) {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            iv.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

    /**
     * 点击提交
     */
    private void btn_commit_onClick() {
        // A missing house becomes "", so it fails the first check. The checks run in order (house,
        // item, amount, type), and only the first failure is toasted.
        String houseId = select_houseBean == null ? "" : select_houseBean.getId();
        String amount = edt_amount.getText().toString().trim();
        if (StringUtil.isEmpty(houseId)) {
            ToastUtil.show(this, "请选择房间");
            return;
        }
        if (StringUtil.isEmpty(itemId)) {
            ToastUtil.show(this, "请选择收费项目");
            return;
        }
        if (StringUtil.isEmpty(amount)) {
            ToastUtil.show(this, "输入预缴金额");
            return;
        }
        if (StringUtil.isEmpty(type)) {
            ToastUtil.show(this, "请选择支持方式");
            return;
        }
        // The button is locked before the request so repeated taps within five seconds do nothing.
        // The order itself is committed later, in callPointsData.
        setBtnState(btn_commit);
        mPresenter.getExchange("3", amount);
    }

    @Override
    public void updateData(List<HouseInfoBean> data) {
        if (data != null && data.size() > 0) {
            house_list.clear();
            for (HouseInfoBean bean : data) {
                // The names are joined with no separator; for example "A" + "B" + "C" gives "ABC".
                // The house id comes from the house part only.
                String houseName = bean.getCommunity().getName() + bean.getBuilding().getName() + bean.getHouse().getName();
                String houseId = bean.getHouse().getId();
                HouseBean houseBean = new HouseBean();
                houseBean.setHouseName(houseName);
                houseBean.setId(houseId);
                house_list.add(houseBean);
            }
            // The first house is selected automatically and its fee items are requested, so the
            // user can pay without opening the house picker.
            select_houseBean = house_list.get(0);
            tvw_house.setText(select_houseBean.getHouseName());
            mPresenter.loadItem(select_houseBean.getId());
        } else {
            // With no houses, the payment icons and the commit button stop responding to taps.
            isEmptyData();
        }

    }

    @Override
    public void initItem(List<ItemBean> data) {
        // The same list object is refilled in place, and showItemSelect passes that object to each
        // new SelectItemView.
        item_list.clear();
        item_list.addAll(data);
    }


    @Override
    public void callPointsData(PointsBean bean) {
        // House and amount are read when this callback runs, not when commit was tapped, so edits
        // made in between are what get submitted.
        String rId = select_houseBean.getId();
        String count = edt_amount.getText().toString().trim();
        Log.e("tag", "count=====" + count);
        mPresenter.commitOrder(isApplyIntegral, type, count, rId, itemId);
    }

    @Override
    public void isEmptyData() {
        ivw_zhifubao.setClickable(false);
        ivw_weixin.setClickable(false);
        btn_commit.setClickable(false);
    }

    /**
     * 注册监听
     */

    public class MyCustomBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The screen closes only for a "finish" broadcast whose "message" extra is "3"; other
            // values of that action are ignored.
            if (action.equals("finish") && "3".equals(intent.getStringExtra("message"))) {
                finish();
            }
        }
    }

    /**
     * Stays null if registration never ran, which the null check in onDestroy relies on.
     */
    MyCustomBroadcastReceiver mMyCustomBroadcastReceiver;

    private void registerCustomBroadcastReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        // Only the "finish" action is filtered; the message extra is checked in onReceive.
        localIntentFilter.addAction("finish");
        mMyCustomBroadcastReceiver = new MyCustomBroadcastReceiver();
        registerReceiver(mMyCustomBroadcastReceiver, localIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was created, because unregistering one that was never
        // registered throws.
        if (mMyCustomBroadcastReceiver != null)
            unregisterReceiver(mMyCustomBroadcastReceiver);
    }

    /**
     * Locks the button with the greyed background for 5 * 1000 ms; the 1000 ms ticks do nothing,
     * and onFinish restores clicks and the normal background.
     */
    private void setBtnState(final Button btn) {
        btn.setClickable(false);
        btn.setBackground(this.getResources().getDrawable(R.drawable.bg_login_no));
        CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                btn.setClickable(true);
                btn.setBackground(PrePropertyPaymentActivity.this.getResources().getDrawable(R.drawable.bg_login));
            }
        };
        timer.start();
    }

}
