/*
 * Marks its layout and views with the framework's annotations, then hands the goods container to
 * ShopDetailPresenter to fill. The loading callbacks and the shop-detail callback do nothing; only
 * errors are shown, as a toast. All three entry rows go through one login gate. The gate either
 * opens the target screen or shows a login prompt, which is kept in a field so repeated taps reuse
 * one dialog.
 */
package com.dorvivo.ipss_home.classes.module.shop.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ShopDetailPresenter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.config.AppConfig;

/**
 * 商城: the main screen's shop tab (MainPresenter makes it anew when the community changes). It
 * lists the current community's goods (the product list of ShopDetailPresenter, with no shop named;
 * a row opens the good) and leads to the goods cart, the goods orders and the current community's
 * housekeeping service; each of these needs a logged-in user.
 */
@Layout(R.layout.fragement_shop)
public class ShopFragement extends BaseFragment implements IShopDetailView {
    @Id(R.id.ll_goods)
    private LinearLayout ll_goods;
    @Click
    @Id(R.id.ll_shop_cart)
    private LinearLayout ll_shop_cart;
    @Click
    @Id(R.id.ll_shop_order)
    private LinearLayout ll_shop_order;
    @Click
    @Id(R.id.ll_shop_housekeeping)
    private LinearLayout ll_shop_housekeeping;

    private Dialog dialog;

    @Override
    public void initPresenterComple() {
        // The empty shop id asks for the community's goods rather than one shop's. The presenter
        // is not stored in a field here.
        new ShopDetailPresenter(this, getActivity(), ll_goods).getProductList("");
    }

    @Override
    public void initData(ShopDetailBean s) {
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestEnd() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.ll_shop_cart:
                Bundle cart = new Bundle();
                // "0" is the goods cart, "1" the housekeeping one.
                cart.putString("type", "0");
                toActivityLogined(ShopCartActivity.class, cart);
                break;
            case R.id.ll_shop_order:
                toActivityLogined(MyOrderActivity.class, null);
                break;
            case R.id.ll_shop_housekeeping:
                CommunityBean community = loadCommunityInfo();
                // A null community or an empty id gives communityId "", so the URL still builds
                // and simply ends in communityId= with nothing after it.
                String communityId = community == null || StringUtil.isEmpty(community.getId()) ? "" : community.getId();
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "家政服务");
                bundle.putString("url", AppConfig.baseURL + "/static/h5/housekeeping/housekeeping.html?communityId=" + communityId);
                toActivityLogined(H5Activity.class, bundle);
                break;
        }
    }

    /**
     * Opens c for a logged-in user; otherwise asks the user to log in first.
     */
    private void toActivityLogined(Class<? extends BaseActivity> c, Bundle bundle) {
        // The cast assumes the host screen is a BaseActivity. A null from loadUserInfo sends the
        // user down the login prompt path.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.loadUserInfo() != null) {
            getToActivity(c, bundle);
            return;
        }
        // The dialog is built once and reused while the field holds it. dismissDialog sets the
        // field to null, so the next gated tap without a logged-in user builds the dialog again.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对项目登录用户开放",
                    "取消", "立即登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first clears the prompt and the field before the login
                            // screen opens.
                            dismissDialog();
                            getToActivity(LoginActivity.class, null);
                        }
                    });
        }
        // The isShowing check stops a second show when a row is tapped while the prompt is already
        // up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Cancels the dialog only if it is showing, but always drops the reference, so the next gate
     * call starts fresh.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }
}
