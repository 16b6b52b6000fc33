/*
 * Collects a delivery address from a form, validates it and hands it to the presenter to save. The
 * region is picked in a city picker dialog, which writes "province-city-district" into
 * tv_province. submit reads every field trimmed, checks them in a fixed order and stops at the
 * first failure. The submit button is disabled on tap and re-enabled only inside showErrorMsg, so
 * each failed check restores it. The presenter shows and hides the progress dialog through
 * onRequestStart and onRequestEnd, and closes the screen through back.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddAddressView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.AddAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddAddressPresenter;
import com.lljjcoder.citypickerview.widget.CityPicker;

/**
* @info 添加收货地址
*/
@Head(R.layout.activity_head)
@Layout(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements IAddAddressView {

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
    @Id(R.id.ll_province)
    @Click
    private LinearLayout ll_province;
    @Id(R.id.edt_street)
    private EditText edt_street;
    @Id(R.id.edt_detail)
    private EditText edt_detail;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    /**
     * Created in initPresenterComple; submit calls it directly, so that hook must have run before
     * bt_submit can be tapped.
     */
    private IAddAddressPresenter iAddAddressPresenter;

    @Override
    public void initView() {
        tvw_title.setText("新建收货地址");
    }

    @Override
    public void initPresenterComple() {
        iAddAddressPresenter = new AddAddressPresenter(this);
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_province:
                // Hides the soft keyboard first so it does not sit over the picker dialog.
                hintKeyboard();
                selectAddress();
                break;
            case R.id.bt_submit:
                // Disabling before validation blocks repeated taps; every early return in submit
                // and checkPhoneNo goes through showErrorMsg, which turns the button back on.
                bt_submit.setEnabled(false);
                submit();
                break;
        }
    }

    private void selectAddress() {
        // The picker opens preset to a fixed default region and shows three levels, since
        // onlyShowProvinceAndCity is false; only the province wheel wraps around.
        CityPicker cityPicker = new CityPicker.Builder(this).textSize(14).title("地址选择").titleBackgroundColor("#FFFFFF").confirTextColor("#696969").cancelTextColor("#696969")
                .province("广东省").city("广州市").district("天河区").textColor(Color.parseColor("#000000"))
                .provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10)
                .onlyShowProvinceAndCity(false).build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县（如果设定了两级联动，那么该项返回空）
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];

                // Joins the trimmed parts with dashes, for example 广东省, 广州市 and 天河区 become
                // "广东省-广州市-天河区"; submit later sends this text unchanged as the province value.
                tv_province.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Checks run in the order name, phone, postal code, region, detail, so the user sees one
     * message at a time; street is never checked and may be sent empty.
     */
    private void submit() {
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String code = edt_code.getText().toString().trim();
        String   province= tv_province.getText().toString().trim();
        String street = edt_street.getText().toString().trim();
        String addr_detail = edt_detail.getText().toString().trim();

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

        // tv_province stays empty until a picker selection is made, so this check in effect
        // requires choosing a region.
        if (StringUtil.isEmpty(province)) {
            showErrorMsg("请选择省、市、区");
            return;
        }

        if (StringUtil.isEmpty(addr_detail)) {
            showErrorMsg("请输入详细地址");
            return;
        }

        iAddAddressPresenter.addAddr(name, phone, code, province, street, addr_detail);
    }

    /**
     * Returns false at the first failed rule after showing its message: empty, then exactly 11
     * characters, then StringUtil's mobile format; for example a 10-character input gets only the
     * length message.
     */
    public boolean checkPhoneNo(String phoneNo) {
        boolean flag = true;
        if (StringUtil.isEmpty(phoneNo)) {
            showErrorMsg("手机号为空");
            flag = false;
        } else if (phoneNo.length() != 11) {
            showErrorMsg("手机号长度错误");
            flag = false;
        } else if (!StringUtil.checkMobileNumber(phoneNo)) {
            showErrorMsg("手机号格式错误");
            flag = false;
        }
        return flag;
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
    public void showErrorMsg(String errorMsg) {
        // Pairs with the disable in onLick, so any error path, including errors the presenter
        // reports here, lets the user submit again.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, errorMsg);
    }
}
