/* Stand-in for the app framework's LoggerInterceptor: logs each request and its answer with android.util.Log and passes the answer on unchanged. */
package com.cn.org.cyberwayframework2_0.classes.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(tag, "--> " + request.method() + " " + request.url());
        if (request.headers().size() > 0) {
            Log.e(tag, "headers: " + request.headers().toString().trim());
        }
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.e(tag, "body: " + buffer.readUtf8());
        } else if (body != null) {
            Log.e(tag, "body: (" + body.contentType() + ", " + body.contentLength() + " bytes)");
        }
        Response response = chain.proceed(request);
        Log.e(tag, "<-- " + response.code() + " " + response.request().url());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies the start of the body, so the response itself stays readable.
            Log.e(tag, "answer: " + response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }

    /** Text, JSON, XML, HTML and form bodies are logged; anything else only by size. */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String sub = type.subtype();
        return sub.equals("json") || sub.equals("xml") || sub.equals("html") || sub.equals("x-www-form-urlencoded");
    }
}
