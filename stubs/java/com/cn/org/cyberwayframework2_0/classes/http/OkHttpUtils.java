/* Stand-in for the app framework's OkHttpUtils: holds the shared OkHttpClient and starts request builders. */
package com.cn.org.cyberwayframework2_0.classes.http;

import com.cn.org.cyberwayframework2_0.classes.http.builder.GetBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostFormBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpClient okHttpClient;

    /** Sets the client every later request goes through. */
    public static void initClient(OkHttpClient client) {
        okHttpClient = client;
    }

    /** The client set by initClient, or a default one when none was set. */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient();
                }
            }
        }
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
