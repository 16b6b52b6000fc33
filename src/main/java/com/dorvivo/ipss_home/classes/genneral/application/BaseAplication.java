/*
 * Extends the chat application base so that, once its own start-up has run, one shared OkHttp
 * client is built and registered with OkHttpUtils for the app's requests.
 */
package com.dorvivo.ipss_home.classes.genneral.application;

import com.cn.org.cyberwayframework2_0.classes.http.LoggerInterceptor;
import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;
import com.cn.org.cyberwayframework2_0.classes.http.cookie.CookieJarImpl;
import com.cn.org.cyberwayframework2_0.classes.http.cookie.store.MemoryCookieStore;

import java.util.concurrent.TimeUnit;

import jiguang.chat.application.JGApplication;

import okhttp3.OkHttpClient;

public class BaseAplication extends JGApplication{
    @Override
    public void onCreate() {
        // The parent start-up runs first, so the HTTP client is installed only after it finishes.
        super.onCreate();
        // Every request sent through this client shares this one cookie jar, so cookies saved from
        // one response are offered to later requests.
        CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
        // Connect and read timeouts are each ten minutes, and the logging interceptor tagged TAG
        // sees every call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar);
        OkHttpUtils.initClient(builder.build());
    }
}
