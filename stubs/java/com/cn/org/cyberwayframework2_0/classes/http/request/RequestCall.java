/* Stand-in for the app framework's RequestCall: sends one built request asynchronously and reports to a Callback on the main thread. */
package com.cn.org.cyberwayframework2_0.classes.http.request;

import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;
import com.cn.org.cyberwayframework2_0.classes.http.callback.Callback;
import com.cn.org.cyberwayframework2_0.classes.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final RuntimeException buildError;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.buildError = null;
        this.id = id;
    }

    /** A call whose request could not be built; executing it reports the error. */
    public RequestCall(RuntimeException buildError, int id) {
        this.request = null;
        this.buildError = buildError;
        this.id = id;
    }

    /**
     * Calls onBefore, then sends the request on OkHttp's threads. The answer is parsed there with
     * parseNetworkResponse; onResponse (or onError for a transport failure, a non-2xx status or
     * a parse exception) and then onAfter follow on the main thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final Platform platform = Platform.get();
        platform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        if (request == null) {
            sendError(callback, null, buildError);
            return;
        }
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(callback, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed, response's code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    platform.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendError(final Callback<?> callback, final Call call, final Exception e) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
