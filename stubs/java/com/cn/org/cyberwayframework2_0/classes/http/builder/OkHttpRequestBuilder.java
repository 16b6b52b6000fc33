/* Stand-in for the app framework's OkHttpRequestBuilder: url, id and headers shared by every request builder. */
package com.cn.org.cyberwayframework2_0.classes.http.builder;

import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected int id;
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /** Adds a header; a key added twice is sent twice. A null value is sent as "". */
    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.add(key, value == null ? "" : value);
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * The call for this url and headers with the given body (null for GET). A url OkHttp cannot
     * parse gives a call that fails with that error when executed.
     */
    protected RequestCall newCall(RequestBody body) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).headers(headers.build());
            request = body == null ? builder.get().build() : builder.post(body).build();
        } catch (RuntimeException e) {
            return new RequestCall(e, id);
        }
        return new RequestCall(request, id);
    }
}
