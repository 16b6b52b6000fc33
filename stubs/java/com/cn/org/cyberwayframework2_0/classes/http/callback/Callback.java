/* Stand-in for the app framework's Callback: what a RequestCall reports to; onBefore, onResponse/onError and onAfter run on the main thread, parseNetworkResponse on OkHttp's thread. */
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** The presenter this callback reports to, if any. */
    protected final INetWorkAbstract netWorkAbstract;

    public Callback(INetWorkAbstract netWorkAbstract) {
        this.netWorkAbstract = netWorkAbstract;
    }

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Turns the answer into the result; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
