/*
 * Parses a response body into a List and reports it to an INetWorkAbstract listener.
 * parseNetworkResponse reads the body, passes it through JSONUtil.handlerJSON and optionally
 * narrows it with the JSONFilter. Gson then builds either a List<String> or a list typed by the
 * first type argument of the element class's first generic interface. Failures are recorded in the
 * errs field and the method returns null; onResponse then reports errs through onFalue instead of
 * calling onCall. The other hooks call the superclass and forward to the listener.
 */
package com.dorvivo.ipss_home.classes.genneral.http.callback;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.callback.Callback;
import com.cn.org.cyberwayframework2_0.classes.utils.JSONUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * List专用
 */

public class ListCallback<T> extends Callback<List<T>> {
    private JSONFilter jsonFilter;
    private INetWorkAbstract netWorkAbstract;
    /**
     * Shared between parseNetworkResponse and the callbacks; it is set on each parsing failure and
     * never cleared here, so one failure makes every later onResponse on this instance report
     * failure.
     */
    private ErrorBean errs;
    private Class<T> cls;


    public ListCallback(INetWorkAbstract netWorkAbstract, JSONFilter jsonFilter, Class<T> cls) {
        super(netWorkAbstract);
        this.jsonFilter = jsonFilter;
        this.netWorkAbstract = netWorkAbstract;
        this.cls = cls;
    }


    @Override
    public List<T> parseNetworkResponse(Response response, int id) {

        try {
            // string() reads the whole body into memory, and an OkHttp body can be consumed only
            // once.
            String json = response.body().string();
            // An empty body is treated like a parse failure and recorded as 10003.
            if (StringUtil.getInstance().isEmpty(json)) {
                errs = new ErrorBean();
                errs.setErrorCode(10003);
                return null;
            }
            json = JSONUtil.handlerJSON(json);
            // The JSONObject constructor throws unless the text is a JSON object, so an array body
            // lands in the outer catch as 10003.
            JSONObject jsonObject = new JSONObject(json);
            if (cls == String.class) {
                String josnResult = json;
                if (jsonFilter != null) {
                    // The request id is passed as the filter's second argument.
                    josnResult = jsonFilter.filter(jsonObject,id);
                }
                try {
                    // The anonymous TypeToken subclass keeps the List<String> type at runtime,
                    // which a plain List.class could not carry.
                    List<String> list = new Gson().fromJson(josnResult, new TypeToken<List<String>>() {
                    }.getType());
                    return (List<T>) list;
                }catch (Exception e) {
                    errs = new ErrorBean();
                    errs.setErrorCode(10003);
                    e.printStackTrace();
                }
                return null;
            }

            // For other classes the list type is read from the element class's interfaces; e.g.
            // for Item implements Holder<List<Item>>, the argument List<Item> is handed to Gson.
            Type[] interfaces = cls.getGenericInterfaces();
            if (interfaces.length == 0) {
                errs = new ErrorBean();
                errs.setErrorCode(10001);
                return null;
            }
            // Only the first interface counts; a non-parameterized one makes this cast throw, and
            // the outer catch records that as 10003.
            ParameterizedType parameterizedType = (ParameterizedType) interfaces[0];
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                errs.setErrorCode(10002);
                return null;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            try {
                String jsonResult = json;
                if (jsonFilter != null) {
                    jsonResult = jsonFilter.filter(jsonObject,id);
                }
                // The result is returned as List<T> without any check on its element type.
                List<T> list = new Gson().fromJson(jsonResult, actualTypeArgument);
                return list;
            } catch (Exception e) {
                errs = new ErrorBean();
                errs.setErrorCode(10003);
                e.printStackTrace();
            }
            return null;
        } catch (Exception e) {
            errs = new ErrorBean();
            errs.setErrorCode(10003);
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        if (netWorkAbstract != null) {
            e.printStackTrace();
            // Passes errs as stored by parseNetworkResponse; it stays null when that method never
            // recorded a failure.
            netWorkAbstract.onFalue(id, errs);
        }
    }

    @Override
    public void onResponse(List<T> response, int id) {
        if (netWorkAbstract != null) {
            // parseNetworkResponse returns null whenever it sets errs, so this check keeps that
            // null list from reaching onCall.
            if (errs != null) {
                netWorkAbstract.onFalue(id, errs);
            } else {
                ResponseBean<List<T>> responseBean = new ResponseBean<List<T>>();
                responseBean.setId(id);
                responseBean.setBean(response);
                netWorkAbstract.onCall(responseBean);
            }
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onBefore(id);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onAfter(id);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.inProgress(progress, total, id);
        }
    }
}
