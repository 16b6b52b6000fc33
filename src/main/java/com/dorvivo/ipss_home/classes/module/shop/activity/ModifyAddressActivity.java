/*
 * Edits or just shows one delivery address passed in through the "bean" intent extra. The "type"
 * extra picks the mode: "0" makes a read-only view and "1" shows the action buttons. Clicks from
 * the framework's @Click fields arrive in onLick. Submit checks the fields and then calls
 * ModifyAddressPresenter.modifyAddr, while delete calls del with the same stored id. Each action
 * button is disabled as it is tapped, and showErrorMsg turns both back on, so one tap can't send
 * the same request twice.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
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
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IModifyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ModifyAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IModifyAddressPresenter;
import com.lljjcoder.citypickerview.widget.CityPicker;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_modify_address)
public class ModifyAddressActivity extends BaseActivity implements IModifyAddressView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_code)
    private EditText edt_code;
    @Id(R.id.tv_province)
    private TextView tv_province;
    @Id(R.id.edt_street)
    private EditText edt_street;
    @Id(R.id.edt_detail)
    private EditText edt_detail;
    @Id(R.id.ll_button)
    private LinearLayout ll_button;
    @Click
    @Id(R.id.ll_province)
    private LinearLayout ll_province;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.bt_del)
    private Button bt_del;
    @Click
    @Id(R.id.iv_switch)
    private ImageView iv_switch;
    private IModifyAddressPresenter iModifyAddressPresenter;
    private AddressBean bean;
    /**
     * Copied from the incoming bean and sent to both modifyAddr and del; it stays null when no
     * bean arrived.
     */
    private String id;
    /**
     * String flag, "true" or "false", passed to modifyAddr exactly as it is; initData seeds it
     * from the bean and setSwitch flips it.
     */
    private String defualt="false";
    private String type;//判断是编辑收货地址还是跳转地址


    @Override
    public void initView() {
        tvw_title.setText("编辑收货地址");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = (AddressBean) bundle.getSerializable("bean");
            type = bundle.getString("type");
        }
        // initData only touches views, so it can run before the presenter exists; submit and
        // delete need the presenter created on the next line.
        initData();
        iModifyAddressPresenter = new ModifyAddressPresenter(this);
    }

    private void initData() {
        // A type that is null or is neither "0" nor "1" changes no visibility or enabled state, so
        // the layout's defaults apply.
        if ("0".equals(type)) {
            ll_button.setVisibility(View.GONE);
            iv_switch.setEnabled(false);
            edt_name.setEnabled(false);
            edt_phone.setEnabled(false);
            edt_code.setEnabled(false);
            ll_province.setEnabled(false);
            edt_street.setEnabled(false);
            edt_detail.setEnabled(false);
        } else if ("1".equals(type)) {
            ll_button.setVisibility(View.VISIBLE);
            iv_switch.setEnabled(true);
        }

        if (bean != null) {
            id = bean.getId();
            edt_name.setText(bean.getContactName());
            edt_phone.setText(bean.getMobile());
            edt_code.setText(bean.getZip());
            tv_province.setText(bean.getProvinces());
            edt_street.setText(bean.getStreet());
            edt_detail.setText(bean.getAddress());
            // Only the exact string "true" counts as default; null or any other value shows the
            // switch off.
            if ("true".equals(bean.getDefaultAddr())) {
                defualt="true";
                iv_switch.setImageResource(R.drawable.site_ico_switch_on);
            } else {
                defualt="false";
                iv_switch.setImageResource(R.drawable.site_ico_switch_off);
            }
        }
    }


    @Override
    public void onLick(View v) {
        super.onLick(v);
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // Stays disabled until showErrorMsg turns it back on, which also happens when
                // validation in submit fails.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.bt_del:
                bt_del.setEnabled(false);
                iModifyAddressPresenter.del(id);
                break;
            case R.id.iv_switch:
                setSwitch();
                break;
            case R.id.ll_province:
                hintKeyboard();
                selectAddress();
                break;
        }

    }

    private void setSwitch(){
        // Flips the flag and the icon together so the picture always matches the value that submit
        // will send.
        if("false".equals(defualt)){//目前为关闭状态，需要打开
            defualt = "true";
            iv_switch.setImageResource(R.drawable.site_ico_switch_on);
        }else{
            defualt = "false";
            iv_switch.setImageResource(R.drawable.site_ico_switch_off);
        }
    }


    private void selectAddress(){
        // Opens a three-level picker (onlyShowProvinceAndCity is false) preset to the named
        // province, city and district; only the province wheel wraps around.
        CityPicker cityPicker = new CityPicker.Builder(ModifyAddressActivity.this)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("广东省")
                .city("广州市")
                .district("天河区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //返回结果
                //citySelected[0]、省份
                //citySelected[1]、城市
                //citySelected[2]、区县（如果设定了两级联动，那么该项返回空）
                //citySelected[3]、邮编

               String province = citySelected[0];
               String city = citySelected[1];
               String district = citySelected[2];
               String code = citySelected[3];
               // Picking 广东省 / 广州市 / 天河区 writes "广东省-广州市-天河区"; each part is trimmed before the
               // dashes are added.
               tv_province.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Checks run in this order: name, phone, zip code, region and detail. The first failure shows
     * its message and returns, so only one error appears at a time, and street may be left empty.
     * For example, a filled name with a 10-digit phone stops at the length check, and the zip is
     * never looked at.
     */
    private void submit() {
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String code = edt_code.getText().toString().trim();
        String provinces = tv_province.getText().toString().trim();
        String street = edt_street.getText().toString().trim();
        String address = edt_detail.getText().toString().trim();

        if (StringUtil.isEmpty(name)) {
            showErrorMsg("请输入收货人姓名");
            return;
        }

        if (!checkPhoneNo(phone)) {
            return;
        }

        if (StringUtil.isEmpty(code)) {
            showErrorMsg("请输入邮政编码");
            return;
        }

        if (StringUtil.isEmpty(provinces)) {
            showErrorMsg("请选择省、市、区");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            showErrorMsg("请输入详细地址");
            return;
        }

        iModifyAddressPresenter.modifyAddr(id,name, phone, code, provinces, street, address, defualt);
    }


    /**
     * Returns true only when all three checks pass: the number is not empty, it is exactly 11
     * characters long, and it passes StringUtil.checkMobileNumber. Each failure shows its own
     * message.
     */
    public boolean checkPhoneNo(String phoneNo) {
        if (StringUtil.isEmpty(phoneNo)) {
            showErrorMsg("手机号为空");
            return false;
        } else {
            if (phoneNo.length() != 11) {
                showErrorMsg("手机号长度错误");
                return false;
            }
            if (!StringUtil.checkMobileNumber(phoneNo)) {
                showErrorMsg("手机号格式错误");
                return false;
            }

        }
        return true;
    }

    @Override
    public void back() {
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

    @Override
    public void showErrorMsg(String msg) {
        // Used for validation and presenter errors alike; it turns both buttons back on so the
        // user can try again.
        bt_submit.setEnabled(true);
        bt_del.setEnabled(true);
        ToastUtil.show(this, msg);
    }
}
