/*
 * Screen that shows one merchant's details. On start it reads the "id" extra, builds a
 * ShopDetailPresenter with itself as the view, and asks for both the shop detail and the product
 * list. The presenter answers through initData, showErroeMsg and the request start/end callbacks.
 * initData keeps the returned bean, and the click handler later reads the phone number from it, so
 * the service button can dial only after the detail has arrived. The switch in onLick handles the
 * ids of the two views marked @Click.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.text.Html;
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
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.StarBar;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ShopDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopDetailPresenter;

/**
 * 商家详情
 */
@Layout(R.layout.activity_shop_detail)
@Head(R.layout.activity_head)
public class ShopDetailActivity extends BaseActivity implements IShopDetailView {

    @Id(R.id.iv_shop)
    private ImageView iv_shop;
    @Id(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @Id(R.id.iv_level)
    private StarBar iv_level;
    @Id(R.id.tv_address)
    private TextView tv_address;
    @Id(R.id.tv_desc)
    private TextView tv_desc;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;                                   //左侧按钮
    @Id(R.id.id_title)
    private TextView tvw_title;                                   //标题

    /**
     * Uses an id from the sj.qqkeyboard R class, not the app's own; this layout is handed to the
     * presenter.
     */
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    @Id(R.id.ll_service)
    @Click
    private LinearLayout ll_service;

    private IShopDetailPresenter iShopDetailPresenter;
    private String id;

    /**
     * Latest detail from initData; null until it arrives, so onLick checks it before reading the
     * phone.
     */
    private ShopDetailBean bean;

    @Override
    public void initView() {
        tvw_title.setText("商家详情");
        // Turns off clicking on the rating bar.
        iv_level.setCanClick(false);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, id stays null and is still sent to both requests below.
        if (bundle != null) {
            id = bundle.getString("id");
        }

        iShopDetailPresenter = new ShopDetailPresenter(this, this, content);
        iShopDetailPresenter.getShopDetail(id);
        iShopDetailPresenter.getProductList(id);
    }

    @Override
    public void initData(ShopDetailBean bean) {

        // Stored before the null check, so a null reply clears the bean and the service button
        // falls back to the no-phone message.
        this.bean = bean;

        if (bean != null) {
            tv_address.setText(bean.getAddr());

            // imgPath builds the image path from the logo value; the same default drawable is
            // passed for both fallback images.
            PicassoHelper.load(this, PicassoHelper.imgPath(bean.getLogo()), iv_shop, R.drawable.defualt, R.drawable.defualt);
            tv_shop_name.setText(bean.getName());

            // The description is parsed as HTML, so tags in it are rendered rather than shown as
            // text.
            tv_desc.setText(Html.fromHtml(bean.getDescription()));
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_service://客服

                // Covers both a click before the detail arrives and a shop with no phone.
                if (bean != null && !StringUtil.isEmpty(bean.getPhone())) {
                    CallPhoneManage.getInstance().requestSinglePression(this, bean.getPhone());
                } else {
                    showErroeMsg("暂无电话");
                }
                break;
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // The progress dialog opened here is closed by onRequestEnd.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
