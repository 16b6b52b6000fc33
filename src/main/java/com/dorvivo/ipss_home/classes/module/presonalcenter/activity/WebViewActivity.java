/*
 * Shows either a web page or an HTML snippet passed in the launching intent, under a title bar
 * whose left icon closes the page. initView records the URL's host in mHost, configures the
 * WebView, exposes AndroidBridge to page script as jsCallApp, then loads the content and tracks
 * loading in a progress bar. SameHostWebViewClient keeps navigation to mHost inside the WebView
 * and sends other links to external apps. The back key walks the WebView history before leaving
 * the page.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dorvivo.ipss_home.classes.genneral.utils.HTMLDecoder;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.wvb_web)
    private WebView wvb_web;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.progressBar1)
    private ProgressBar progressBar1;
    /**
     * Host of the start URL. It is null when no url extra was given, and then every link
     * navigation is handed to another app.
     */
    private String mHost;
    public class AndroidBridge {
        private Context mContext;
        public AndroidBridge(Context mContext) {
            this.mContext = mContext;
        }
        @JavascriptInterface
        public void jsCallAppUploadFile(int fileType,int optType,int deviceType,int fileSize,String id) {
            ToastUtil.show(mContext, "fileType:" + fileType + ",optType:" + optType + ",deviceType:" +deviceType+",fileSize:"+fileSize+",id:"+id);
            Intent intent = new Intent(WebViewActivity.this,UpdateFileActivity.class);
            intent.putExtra("type",fileType);
            intent.putExtra("postion",optType);
            startActivity(intent);
        }
    }
    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String title = bundle.getString("title");
            String url = bundle.getString("url");
            // Set before any load, so the client set below can compare every later navigation
            // against it.
            mHost = url != null ? Uri.parse(url).getHost() : null;
            String type = bundle.getString("type");
            String content = bundle.getString("content");
            if(!StringUtil.isEmpty(title)){
                tvw_title.setText(title);
            }
            wvb_web.setWebViewClient(new SameHostWebViewClient());
            WebSettings webSettings = wvb_web.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setLoadsImagesAutomatically(true);
            // Registered before loadData or loadUrl, so the bridge is already present when the
            // first page's scripts run.
            wvb_web.addJavascriptInterface(new AndroidBridge(this), "jsCallApp");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // With type "1" the content extra is wrapped in a font tag, passed through HTMLDecoder
            // and rendered as inline HTML. Any other or missing type loads url instead, so url is
            // what shows then.
            if(!StringUtil.isEmpty(type) && "1".equals(type)){
                String htmlTxt = "<font size='13'>"+content+"</font>";
                wvb_web.loadData(HTMLDecoder.decode(htmlTxt), "text/html;charset=UTF-8", "utf-8");
            }else {
                wvb_web.loadUrl(url);
            }
            wvb_web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        progressBar1.setProgress(newProgress);//设置进度值
                    }
                }
            });
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                WebViewActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is no history does it fall
        // through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvb_web.canGoBack()) {
            wvb_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initPresenterComple() {

    }

    private class SameHostWebViewClient extends WebViewClient  {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            // Hosts are compared case-insensitively. URLs with no host, such as mailto: or tel:
            // links, also go to an external app. If no app can handle the link, the exception is
            // ignored and the tap does nothing.
            if (host == null || !host.equalsIgnoreCase(mHost)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;//true表示此事件在此处被处理，不需要再广播
        }
    }
}
