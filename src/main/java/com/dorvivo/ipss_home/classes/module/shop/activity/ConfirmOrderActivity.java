/*
 * Order confirmation screen. It reads the cart, grouped by shop, and a base price from the
 * launching Intent, sends per-shop subtotals to the presenter for a points-exchange quote, and
 * shows a delivery address. It lets the user toggle a points deduction and submits the order
 * through the presenter. The view callbacks showPoint, initTotal and initAddress update shared
 * state (total, the exchange fields, isCheck, addressId), which onLick then reads to redraw the
 * price or build the confirmOrder call.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IConfirmOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ConfirmOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IConfirmOrderPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.ll_address)
    private LinearLayout ll_address;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.tv_confirm)
    private TextView tv_confirm;
    @Id(R.id.tv_consignee)
    private TextView tv_consignee;
    @Id(R.id.tv_phone)
    private TextView tv_phone;
    @Id(R.id.tv_address)
    private TextView tv_address;
    @Id(R.id.ll_desc)
    private LinearLayout ll_desc;
    @Id(R.id.tv_desc)
    private TextView tv_desc;
    @Id(R.id.report_content)
    private EditText report_content;
    @Id(R.id.total_price)
    private TextView total_price;

    @Id(R.id.total_price_new)
    private TextView total_price_new;

    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout  content;
    @Id(R.id.pointLayout)
    private RelativeLayout pointLayout;
    @Id(R.id.checkImg)
    private ImageView checkImg;
    @Click
    @Id(R.id.checkLayout)
    private LinearLayout checkLayout;
    /**
     * Whether the points deduction is selected; toggled by checkLayout, forced false by showPoint
     * when no exchange is offered, and passed to confirmOrder.
     */
    boolean isCheck=false;
    /**
     * Empty means no address is chosen, and tv_confirm then refuses to submit; initAddr sets or
     * clears it.
     */
    private String addressId="";
    /**
     * Filled from the PointsBean in showPoint; exchangeAmount is the sum subtracted from total
     * while isCheck is true.
     */
    private String exchangePoints="";
    private String shopIds="";
    private String exchangeAmounts="";
    private String exchangeAmount="";
    private String shippingId;
    private String type;
    /**
     * Base price from the extras, never changed afterwards; total is this plus the extra value
     * given to initTotal.
     */
    private String totalPrice;
    private String total;
    private AddressBean addressBean;


    IConfirmOrderPresenter iConfirmOrderPresenter;


    /**
     * Parsed from the "bean" extra, one entry per shop.
     */
    List<ShopCartBean> shopCartBeens=new ArrayList<>();
    /**
     * All goods of every shop in one flat list, rebuilt by initExchangeJson and handed to
     * initOrderList.
     */
    List<ShopCartBean.Goods> goodsList=new ArrayList<>();

    @Override
    public void initView() {
        tvw_title.setText("确认订单");
    }

    @Override
    public void initPresenterComple() {
        Bundle mBundle = getIntent().getExtras();
        // The presenter receives exchangePoints, exchangeAmounts and exchangeAmount while they are
        // still their empty initial values, so it holds those values, not ones set later by
        // showPoint or the extras.
        iConfirmOrderPresenter=new ConfirmOrderPresenter(this,this,content,mBundle==null?null:mBundle.getString("type"),exchangePoints,exchangeAmounts,exchangeAmount);
        if (null != mBundle) {
            String bean = mBundle.getString("bean");
            type=mBundle.getString("type");
            totalPrice=mBundle.getString("totalPrice");
            // Until initTotal runs, the payable total is just the base price.
            total=totalPrice;
            if(!StringUtil.isEmpty(totalPrice))
                total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(totalPrice)));
            if(!StringUtil.isEmpty(bean)){
                // The local type shadows the field; the TypeToken keeps the generic
                // List<ShopCartBean> so Gson builds ShopCartBean elements rather than maps.
                Type type = new TypeToken<List<ShopCartBean>>(){}.getType();
                shopCartBeens = new Gson().fromJson(bean.toString(), type);
            }
            initExchangeJson(shopCartBeens);

        }
        // Type "1" shows the description row but keeps its text view invisible, so it still takes
        // up space.
        if("1".equals(type)){
            ll_desc.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.INVISIBLE);
        }
        // The stored default is shown at once below; when the fetched list arrives, initAddress
        // may replace it.
        iConfirmOrderPresenter.getAddressList();

        addressBean= SharedPrefrenceUtil.getDefaultAddress();
        total_price_new.setVisibility(View.GONE);
        if(addressBean!=null){
            initAddr(addressBean);
        }
    }

    /**
     * Builds two parallel comma-joined strings for getExchange. Example: shop A with goods 2×10.0
     * and 1×5.0 and shop B with 3×1.5 gives values "25.0,4.5" and ids "A,B".
     */
    private void initExchangeJson(List<ShopCartBean> shopCartBeens) {
        // A fresh list, so a repeated call does not add the goods twice.
        goodsList=new ArrayList<>();
        List<String> goodsPrices=new ArrayList<>();
        List<String> shopIds=new ArrayList<>();
        String[] sums=new String[shopCartBeens.size()];
        for (int i = 0; i < shopCartBeens.size(); i++) {
            double price=0.00;
            shopIds.add(shopCartBeens.get(i).getShopId());
            for (int j = 0; j < shopCartBeens.get(i).getList().size(); j++) {
                goodsList.add(shopCartBeens.get(i).getList().get(j));
                // Count and price arrive as strings; a non-numeric one makes Double.valueOf throw
                // NumberFormatException.
                double value= ArithUtil.mul(Double.valueOf(shopCartBeens.get(i).getList().get(j).getGoodsNum()),Double.valueOf(shopCartBeens.get(i).getList().get(j).getGoodsPrice()));
                price=price+value;
                goodsPrices.add(value+"");
            }
            sums[i]=price+"";
        }
        String values="";
        for (int i = 0; i < sums.length; i++) {
            values+=sums[i]+",";
        }
        String ids="";

        for (int i = 0; i < shopIds.size(); i++) {
            ids+=shopIds.get(i)+",";
        }
        // Drops the trailing comma left by the joining loops.
        values=values.substring(0,values.length()-1);
        ids=ids.substring(0,ids.length()-1);
        iConfirmOrderPresenter.getExchange(values,ids);

    }

    /**
     * Picks the address to show. Without a stored default, the first entry wins. With one, an
     * entry with the same id wins and stops the loop; failing that, the last entry whose
     * defaultAddr is "true" wins, and failing that the first entry. An empty list yields null,
     * which clears the fields.
     */
    @Override
    public void initAddress(List<AddressBean> list) {

        AddressBean addressBean=null;
        if(list.size()>0){
            addressBean=list.get(0);
        }

        if(this.addressBean!=null) {
            for (int i = 0; i < list.size(); i++) {
                if(this.addressBean.getId().equals(list.get(i).getId())){
                    addressBean=list.get(i);
                    break;
                }else {
                    if("true".equals(list.get(i).getDefaultAddr())){
                        addressBean=list.get(i);
                    }
                }
            }
        }

        initAddr(addressBean);
    }

    /**
     * A null bean empties every field and resets addressId, so the order cannot be submitted until
     * an address is picked.
     */
    private void initAddr(AddressBean addressBean) {
        if (addressBean != null) {
            addressId = addressBean.getId();
            tv_consignee.setText(addressBean.getContactName());
            tv_phone.setText(addressBean.getMobile());
            // The three parts are joined with no separator.
            tv_address.setText(addressBean.getProvinces() + addressBean.getStreet() + addressBean.getAddress());
        } else {
            addressId = "";
            tv_consignee.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }
    }
    /**
     * Adds v to the fixed base price, not to the running total, so repeated calls do not pile up.
     * Example: totalPrice "100" and v "8" give total "108.0"; with the deduction checked and
     * exchangeAmount "5" the label shows 103.
     */
    @Override
    public void initTotal(String v) {
        if(!StringUtil.isEmpty(totalPrice)&&!StringUtil.isEmpty(v)){
            total=ArithUtil.add(Double.valueOf(totalPrice),Double.valueOf(v))+"";
            total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(total)));
            // The new total is handed back to the presenter.
            iConfirmOrderPresenter.initTotal(total);
        }
        if(isCheck){
            if(!StringUtil.isEmpty(total)&&!StringUtil.isEmpty(exchangeAmount)){
                total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(total)-Double.valueOf(exchangeAmount)));
            }
        }else {
            if(!StringUtil.isEmpty(total))
                total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(total)));
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onRequestStart(boolean isshow) {
        // The dialog is shown only when asked for, yet onRequestEnd always cancels it.
        if(isshow){
            AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading,true,"请稍后...", isshow);
        }

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showPoint(PointsBean pointsBean) {
        iConfirmOrderPresenter.initTotal(total);
        if(pointsBean!=null&&pointsBean.isCanExchange()){
            pointLayout.setVisibility(View.VISIBLE);
            //列表中应抵扣的积分
            List<String> canPointsList=Arrays.asList(pointsBean.getExchangePoints().split(","));
            //列表中应抵扣的金额
            List<String> canPointMonymsList=Arrays.asList(pointsBean.getExchangeAmounts().split(","));
            for (int i = 0; i < goodsList.size(); i++) {
            }
            this.shopIds=pointsBean.getShopIds();
            //总共可抵扣的积分
            this.exchangePoints=pointsBean.getExchangePoints();
            //总共可抵扣的金额
            this.exchangeAmount=pointsBean.getExchangeAmount();
            this.exchangeAmounts=pointsBean.getExchangeAmounts();
        }else {
            isCheck=false;
            pointLayout.setVisibility(View.GONE);
        }
        iConfirmOrderPresenter.initOrderList(shopCartBeens,goodsList);
        // exchangeAmount starts as "", so the deduction line stays hidden until a quote has set
        // it.
        if(exchangeAmount!=null && !exchangeAmount.equals("")){
            total_price_new.setVisibility(View.VISIBLE);
            total_price_new.setText("抵扣:"+getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(exchangeAmount)));
        }
   }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent =new Intent(this, MyAddressActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "1");
                intent.putExtras(mBundle);
                // onActivityResult handles only request and result code 101 from this screen.
                startActivityForResult(intent, 101);
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_confirm:
                if(!StringUtil.isEmpty(addressId)){
                    // shopIds is still "" if showPoint never stored a quote.
                    iConfirmOrderPresenter.confirmOrder(addressId,report_content.getText().toString().trim(),isCheck,shopIds);
                }else {
                    showMessage("请选择收货地址");
                }
                break;
            case R.id.checkLayout:
                if(isCheck){
                    isCheck=false;
                }else {
                    isCheck=true;
                }
                // The check image follows the new state, then the price label is redrawn.
                if(isCheck){
                    checkImg.setImageDrawable(getResources().getDrawable(jiguang.chat.R.drawable.round_check_box_checked));
                }else {
                    checkImg.setImageDrawable(getResources().getDrawable(jiguang.chat.R.drawable.round_check_box_normal));
                }
                Log.e("tag","total:"+total+",totalPrice:"+totalPrice+",exchangeAmount:"+exchangeAmount);
                if(isCheck){
                    if(!StringUtil.isEmpty(totalPrice)&&!StringUtil.isEmpty(exchangeAmount)){
                        // Example: total "108.0" and exchangeAmount "5" show 103; if either value
                        // is empty the label is left as it was.
                        total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(total)-Double.valueOf(exchangeAmount)));
                    }
                }else {
                    // Unchecking restores the full total.
                    total_price.setText(getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(total)));
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if(request==101&&result==101){
            // If the "bean" extra is absent, getSerializableExtra returns null and initAddr clears
            // the fields.
            AddressBean  addressBean=(AddressBean) data.getSerializableExtra("bean");
            initAddr(addressBean);
        }else {

            AddressBean   addressBean= SharedPrefrenceUtil.getDefaultAddress();
            initAddr(addressBean);
            if(addressBean!=null){
                initAddr(addressBean);
            }else {
                iConfirmOrderPresenter.getAddressList();
            }
        }
    }

}
