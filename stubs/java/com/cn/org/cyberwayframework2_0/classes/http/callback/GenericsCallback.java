/* Stand-in for the app framework's GenericsCallback: reads the body and hands it to the subclass's serializer. */
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.utils.JSONUtil;

import java.io.IOException;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {
    private final Class<T> cls;
    private final JSONFilter filter;

    public GenericsCallback(Class<T> cls, JSONFilter filter) {
        super(null);
        this.cls = cls;
        this.filter = filter;
    }

    public abstract IGenericsSerializator getGenericsSerializator();

    /** The body, normalised by JSONUtil, transformed into cls through the filter. */
    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String body = JSONUtil.handlerJSON(response.body().string());
        return getGenericsSerializator().transform(body, cls, filter, id);
    }
}
