/*
 * Shows one product's details from the "id" and "type" intent extras. The presenter is given this
 * activity as its IGoodsDetailView, and through those callbacks it fills in the name, prices and
 * images, the cart badge, or an off-shelf state. At the same time a WebView loads an H5 detail
 * page with the stored token appended. The selected specification (goodsList) is shared state: the
 * price display reads it and the buy and cart popups receive it. Buy, cart and cart-badge clicks
 * pass through checkLogin, which reuses one prompt dialog that offers the login screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XScrollView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.NumImageView;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ImageHomeCycleView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JSObject;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IGoodsDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.GoodsDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IGoodsDetailPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import java.util.ArrayList;

/**
 * 商品详情
 */
@Layout(R.layout.activity_goods_detail)
@Head(R.layout.activity_head)
public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailView {
    /**
     * Created in initPresenterComple; onResume and the click handlers call it without a null
     * check.
     */
    private IGoodsDetailPresenter iGoodsDetailPresenter;
    @Id(R.id.cycleView)
    private ImageHomeCycleView cycleView;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_price)
    private TextView tv_price;
    @Id(R.id.tv_original_price)
    private TextView tv_original_price;
    @Id(R.id.tv_desc)
    private TextView tv_desc;

    /**
     * Clicks on these views and on id_title_menu are handled by id in onLick.
     */
    @Click
    @Id(R.id.tv_cart)
    private TextView tv_cart;
    @Click
    @Id(R.id.tv_buy)
    private TextView tv_buy;
    @Click
    @Id(R.id.iv_cart)
    private NumImageView iv_cart;//购物车
    @Id(R.id.rl_original_price)
    private RelativeLayout rl_original_price;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)

    private ImageView ivw_left;

    /**
     * The single login prompt, built lazily by checkLogin; both dialog listeners cancel it and
     * reset it to null, so the next prompt is built again.
     */
    private Dialog dialog;
    /**
     * Both stay null when the intent has no extras, and are still passed to the presenter and
     * written into the H5 URL.
     */
    private String productId;
    private String type;
    private GoodDetailBean bean;
    /**
     * The currently selected specification, defaulting to the first entry of the detail's list; it
     * can stay null and is then handed to showPopupWindow as null.
     */
    private GoodDetailBean.GoodsList goodsList;
    @Id(R.id.iv_goods)
    private ImageView iv_goods;
    @Id(R.id.ll_button)
    private LinearLayout ll_button;
    @Id(R.id.scrollview)
    private XScrollView scrollview;
    @Id(R.id.tv_off)
    private TextView tv_off;//下架图标
    @Id(R.id.webView)
    private WebView webView;

    @Override
    public void initView() {
        tvw_title.setText("商品详情");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("id");
            type = bundle.getString("type");
        }
        iGoodsDetailPresenter = new GoodsDetailPresenter(this, this);

        // Starts the detail request before the WebView is set up, so the native fields and the H5
        // page load independently.
        iGoodsDetailPresenter.getGoodsDetail(productId, type);

        // A non-empty type selects groupBuyAudit=1. For example, type "g" and id "42" give
        // "/static/h5/live/shop-detail.html?goodsId=42&groupBuyAudit=1", and loadH5 later prefixes
        // the base URL.
        if (!StringUtil.isEmpty(type)) {
            setWeb("/static/h5/live/shop-detail.html?goodsId=" + productId + "&groupBuyAudit=1");
        } else {
            setWeb("/static/h5/live/shop-detail.html?goodsId=" + productId + "&groupBuyAudit=0");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the cart count each time the screen returns to the foreground, so the badge
        // follows changes made on other screens.
        iGoodsDetailPresenter.getCount();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.iv_cart:
                // checkLogin shows the login prompt and returns false when no user info is loaded,
                // so nothing else happens for a guest.
                if (checkLogin()) {
                    getToActivity(ShopCartActivity.class, null);
                }
                break;
            case R.id.tv_buy:
                if (checkLogin()) {
                    // "1" marks the buy flow and "0" the add-to-cart flow in the same popup.
                    iGoodsDetailPresenter.showPopupWindow(goodsList, view, "1");
                }
                break;
            case R.id.tv_cart:
                if (checkLogin()) {
                    iGoodsDetailPresenter.showPopupWindow(goodsList, view, "0");
                }
                break;
        }
    }

    @Override
    public void initSpecifications(GoodDetailBean.GoodsList goodsList) {
        // Stores the value even when it is null; the prices are redrawn only for a non-null
        // specification.
        this.goodsList = goodsList;
        if (goodsList != null) {
            initGoodsList();
        }
    }

    @Override
    public void initCount(int count) {
        iv_cart.setNum(count, 4);
    }

    @Override
    public void initInfo(GoodDetailBean bean) {
        // Undoes initOff, in case an off-shelf state was shown earlier.
        ll_button.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.VISIBLE);
        tv_off.setVisibility(View.GONE);
        this.bean = bean;
        if (bean != null) {
            if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0) {
                goodsList = bean.getGoodsList().get(0);
                initGoodsList();
            }

            if (!StringUtil.isEmpty(bean.getImageUrl())) {
                ArrayList<String> imageUrls = new ArrayList<>();
                // imageUrl is a comma-separated list of paths, each resolved through
                // PicassoHelper.imgPath. For example, "a.jpg,b.jpg" gives two carousel pages, and
                // String.split drops a trailing empty segment.
                String[] urls = bean.getImageUrl().split(",");
                for(int i=0;i<urls.length;i++){
                    imageUrls.add(PicassoHelper.imgPath(urls[i]));
                }
                cycleView.setVisibility(View.VISIBLE);
                iv_goods.setVisibility(View.GONE);
                cycleView.setImageResources(imageUrls, null, true, ImageView.ScaleType.FIT_XY);
            } else {
                // With no image paths, the static iv_goods view replaces the carousel.
                cycleView.setVisibility(View.GONE);
                iv_goods.setVisibility(View.VISIBLE);
            }

            tv_name.setText(bean.getName());
        }
    }

    /**
     * Requires goodsList to be non-null. A group-buy item shows the group price as the main price
     * and the sales price in the original-price row; otherwise only the sales price is shown.
     * Price strings must parse as doubles, and an empty string leaves that text view unchanged.
     */
    private void initGoodsList() {
        if (goodsList.isGroupBuy()) {
            rl_original_price.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(goodsList.getGroupBuyPrice())) {
                tv_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getGroupBuyPrice())));
            }
            if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                tv_original_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
            }
        } else {
            rl_original_price.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                tv_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
            }
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true,
                "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }


    /**
     * Wipes all web storage and the cache, enables JavaScript and DOM storage, and exposes a
     * JSObject built from the intent extras. The WebViewClient is installed before loadH5, so the
     * first navigation already goes through it.
     */
    public void setWeb(String url1) {
        WebStorage.getInstance().deleteAllData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);//是否使用预览模式加载界面。
        webView.getSettings().setAllowFileAccess(true);//设置可访问文件

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放

        webView.getSettings().setLoadWithOverviewMode(true);//扩大比例的缩放
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        //设置滚动条始终不显示
        webView.setHorizontalScrollBarEnabled(false);

        //不支持缩放
        webView.getSettings().setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);

        // Together with deleteAllData and clearCache, every visit fetches the page fresh instead
        // of reusing earlier data.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.clearCache(true);
        webView.clearFormData();
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // Page scripts reach the native object under the global name "jsObj".
        webView.addJavascriptInterface(new JSObject(this, getIntent().getExtras()), "jsObj");

        webView.setWebViewClient(new WebViewClient() {

            /**
             * Remembers the clicked url; only http and https urls of the app's own host are loaded by the WebView,
             * other http and https urls are opened in the browser.
             * @param view The WebView that is initiating the callback.
             * @param url  The url to be loaded.
             * @return True if WebView should not load the url. Otherwise, return false.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records the last navigated URL in urlStr before deciding how to handle it.
                urlStr = url;
                // Hosts are compared case-insensitively with the host of AppConfig.baseURL. A
                // same-host http(s) URL stays in the WebView; any other http(s) URL opens in an
                // external app; other schemes return true and are dropped.
                String host = Uri.parse(url).getHost();
                if ((url.startsWith("http://") || url.startsWith("https://")) && host != null
                        && host.equalsIgnoreCase(Uri.parse(AppConfig.baseURL).getHost())) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("tag", "no browser for url");
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

        });
        //访问主机页面：
        loadH5(url1);
    }

    /**
     * A lighter setup than setWeb: DOM storage is off and no cache or storage is cleared. Its SSL
     * handler only changes the mixed-content mode and neither proceeds nor cancels.
     */
    private void setWeb1(String url1) {
        Log.e("tag", "url=======" + url1);

        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);//扩大比例的缩放
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(false);
        webView.addJavascriptInterface(new JSObject(this, getIntent().getExtras()), "jsObj");

        webView.setHorizontalScrollBarEnabled(false);//设置滚动条始终不显示
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {});
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView v, SslErrorHandler handler,
                                           SslError error) {
                Log.e("ta", "onReceivedSslError=========");
                if (Build.VERSION.SDK_INT >= 21) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }
        });

        //访问主机页面：
        loadH5(url1);
    }




    /**
     * A URL without "http" is treated as a path under AppConfig.baseURL. A non-empty token is then
     * appended as Access-Token using "&" or "?". For example, "/p?goodsId=7" with token "t"
     * becomes baseURL + "/p?goodsId=7&Access-Token=t".
     */
    private void loadH5(String url) {
        String token = SharedPrefrenceUtil.getToken();
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            url = AppConfig.baseURL + url;
        }
        if (!StringUtil.isEmpty(token)) {
            if (url.contains("?")) {
                url = url + "&Access-Token=" + token;
            } else {
                url = url + "?Access-Token=" + token;
            }
        }
        webView.loadUrl(url);
    }

    /**
     * Written by shouldOverrideUrlLoading; starts as an empty string.
     */
    String urlStr = "";//点击网页的链接
    @Override
    public void initOff() {
        ll_button.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
        tv_off.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting dialog to null makes checkLogin build a fresh dialog on the next guest click.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Opens the given activity class and then dismisses the login prompt.
     */
    class OKListener implements View.OnClickListener {
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        public Class<? extends BaseActivity> activity;

        @Override
        public void onClick(View v) {
            // Starts the target without extras.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(GoodsDetailActivity.this, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * Uses loadUserInfo() == null as the sign of a guest; a non-null result allows the action.
     */
    public boolean checkLogin() {
        if (loadUserInfo() == null) {
            // An existing dialog is reused rather than rebuilt.
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, false));
            }
            showDialog(dialog);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The isShowing check keeps repeated guest clicks from calling show on a dialog that is
     * already visible.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
