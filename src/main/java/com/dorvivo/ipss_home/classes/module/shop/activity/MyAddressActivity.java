/*
 * Lists the user's delivery addresses. MyAddressPresenter fills the content container and drives
 * the XRefreshView pull-to-refresh. When the "type" extra is "1", the screen acts as a picker: the
 * presenter reports taps through selectedAddress, and the confirm button returns the chosen
 * address. The list reloads every time the screen resumes.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyAddressPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_address_list)
public class MyAddressActivity extends BaseActivity implements IMyAddressView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.bt_add)
    private Button bt_add;
    private IMyAddressPresenter iMyAddressPresenter;
    private String type;
    @Id(R.id.no_data)
    private TextView no_data;
    //选中的地址
    private AddressBean bean;

    @Override
    public void initView() {
        // Reads type, which initPresenterComple takes from the intent; it has to be set by then
        // for the picker title and confirm button to appear.
        if ("1".equals(type)) {
            tvw_title.setText("选择收货地址");
            id_over.setVisibility(View.VISIBLE);
            id_over.setText("确定");
        } else {
            tvw_title.setText("收货地址");
        }

    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // The presenter gets the content container to fill and the mode string, so it can act on
        // whether taps select an address.
        iMyAddressPresenter = new MyAddressPresenter(this, this, content, type);
        iMyAddressPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume brings in addresses added through AddAddressActivity or
        // changed elsewhere once the user comes back.
        xrefresh.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_over:
                if (bean != null) {
                    // The choice is saved as JSON under "sp_addrinfo" only when getDefaultAddress
                    // returns null, so an address that is already stored is left as it is.
                    if (SharedPrefrenceUtil.getDefaultAddress() == null) {
                        Gson gson = new Gson();
                        String beanJson = gson.toJson(bean);
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_addrinfo", beanJson);
                    }
                    Intent it = new Intent();
                    it.putExtra("bean", bean);
                    // The caller receives result code 101 with the chosen AddressBean under the
                    // "bean" key.
                    setResult(101, it);
                    finish();

                }else {
                    showMessage("请选择收货地址");
                }
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_add:
                getToActivity(AddAddressActivity.class, null);
                break;
        }

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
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
    public void showEmptyView(ArrayList<AddressBean> beans) {
        // A null or empty list hides the container and shows the no-data text instead.
        if (beans == null || beans.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void selectedAddress(AddressBean addressBean) {
        bean = addressBean;
    }
}
