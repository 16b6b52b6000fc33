/*
 * Opens a web page in a WebView and ties it to the title bar, a progress bar and the back key.
 * initView reads the extras first, then setWeb configures the view, then loadH5 builds the final
 * url. pageHost, set by loadH5, is what the WebViewClient compares links against, so links are
 * judged against the page last loaded through loadH5. titleName and isNotNeedTitle, set in
 * initView, are read later by onReceivedTitle, and onDestroy removes the bridge before destroying
 * the view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IH5View;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JSObject;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.H5Presenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IH5Presenter;
import com.dorvivo.ipss_home.config.AppConfig;

/**
 * Web page screen. Extras: "url" (a path without "http" is put after AppConfig.baseURL),
 * "titleName" (the title bar text), "isNotNeedLogin" (false by default: the user's Access-Token
 * goes on the url, as the goods detail page does), "isNotNeedTitle" (true: the page's own
 * &lt;title&gt; never replaces the title bar text). The page reaches the app through the
 * JSObject bridge "jsObj"; adding a housekeeping item to the cart goes through H5Presenter.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_h5)
public class H5Activity extends BaseActivity implements IH5View {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.wv_h5)
    private WebView wv_h5;
    @Id(R.id.pb_h5)
    private ProgressBar pb_h5;

    /**
     * Set in initPresenterComple and used only by enterShopCart.
     */
    private IH5Presenter mIH5Presenter;
    private String titleName;
    private boolean isNotNeedLogin;
    private boolean isNotNeedTitle;
    /**
     * Host of the url last loaded by loadH5. While it is null, equalsIgnoreCase never matches, so
     * every http link goes to the browser.
     */
    private String pageHost;

    @Override
    public void initPresenterComple() {
        mIH5Presenter = new H5Presenter(this, this);
    }

    @Override
    public void initView() {
        // Stays null when there are no extras, so loadH5 then shows its empty-address message and
        // loads nothing.
        String url = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            url = bundle.getString("url");
            // Missing booleans default to false, so by default the token is added and the page
            // title may fill the title bar.
            isNotNeedLogin = bundle.getBoolean("isNotNeedLogin", false);
            isNotNeedTitle = bundle.getBoolean("isNotNeedTitle", false);
        }
        // An empty titleName leaves the layout's text in place until onReceivedTitle supplies one.
        if (!StringUtil.isEmpty(titleName)) {
            tvw_title.setText(titleName);
        }
        setWeb();
        loadH5(url);
    }

    private void setWeb() {
        WebSettings webSettings = wv_h5.getSettings();
        // JavaScript must be on for the page to call the jsObj bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A wide viewport with overview mode fits the page's width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Compatibility mode lets an https page load some http content, such as images.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wv_h5.setHorizontalScrollBarEnabled(false);
        wv_h5.setVerticalScrollBarEnabled(false);
        // The bridge gets this activity and the launch extras. The page calls it as jsObj, the
        // same name onDestroy removes.
        wv_h5.addJavascriptInterface(new JSObject(this, getIntent().getExtras()), "jsObj");
        wv_h5.setWebViewClient(new WebViewClient() {
            /**
             * http and https links on the loaded page's host open in this WebView, other http and
             * https links open in the browser; other schemes are not loaded.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other scheme returns true, which stops the load and opens nothing.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    return true;
                }
                String host = Uri.parse(url).getHost();
                // On the same host, ignoring case, returning false lets this WebView load the link
                // itself.
                if (host != null && host.equalsIgnoreCase(pageHost)) {
                    return false;
                }
                // When no app can open the link, the error is only printed; true is still
                // returned, so the page stays as it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any resource whose certificate check failed.
                handler.cancel();
            }
        });
        wv_h5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it with that progress, so it
                // reappears on the next load.
                if (newProgress == 100) {
                    pb_h5.setVisibility(View.GONE);
                } else {
                    pb_h5.setVisibility(View.VISIBLE);
                    pb_h5.setProgress(newProgress);
                }
            }

            /**
             * Without a titleName the page's own title fills the title bar, unless the caller
             * asked for none (isNotNeedTitle).
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title must also not start with http, which skips a title that is only an
                // address.
                if (StringUtil.isEmpty(titleName) && !isNotNeedTitle && !StringUtil.isEmpty(title)
                        && !title.startsWith("http")) {
                    tvw_title.setText(title);
                }
            }
        });
    }

    /**
     * Loads url into the page: a path is put after AppConfig.baseURL, and a page that needs the
     * user gets "Access-Token=token" added to its query when a token is stored.
     */
    @Override
    public void loadH5(String url) {
        // An empty url shows a message and stops before anything is loaded or pageHost changes.
        if (StringUtil.isEmpty(url)) {
            showMession("页面地址为空");
            return;
        }
        // Any url without "http" anywhere counts as a path: "page/a.html" becomes
        // AppConfig.baseURL + "page/a.html", with no slash added between them.
        if (!url.contains("http")) {
            url = AppConfig.baseURL + url;
        }
        String token = SharedPrefrenceUtil.getToken();
        // The joining sign depends on an existing query: with token T, "a.html" becomes
        // "a.html?Access-Token=T", and "a.html?x=1" becomes "a.html?x=1&Access-Token=T".
        if (!isNotNeedLogin && !StringUtil.isEmpty(token)) {
            url = url + (url.contains("?") ? "&" : "?") + "Access-Token=" + token;
        }
        // Taken from the final url after baseURL was added, so a path compares against the base
        // host.
        pageHost = Uri.parse(url).getHost();
        wv_h5.loadUrl(url);
    }

    @Override
    public void showMession(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Adds a housekeeping item to the cart for the page (through the jsObj bridge); the cart opens
     * when the server accepts it. Bridge calls arrive off the main thread, so the request is
     * started on it.
     */
    public void enterShopCart(final String goodsId, final String name, final String price, final String goodsNum) {
        // The presenter call is posted to the main thread, so this method returns before the
        // request starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIH5Presenter.enterShopCart(goodsId, name, price, goodsNum);
            }
        });
    }

    @Override
    public void onLick(View v) {
        // Only the title menu button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does it
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_h5.canGoBack()) {
            wv_h5.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing jsObj first means no more bridge calls reach this activity while the view is
        // torn down; super runs last.
        if (wv_h5 != null) {
            wv_h5.removeJavascriptInterface("jsObj");
            wv_h5.destroy();
        }
        super.onDestroy();
    }
}
