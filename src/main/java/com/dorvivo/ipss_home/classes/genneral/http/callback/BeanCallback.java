/*
 * Adapts a GenericsCallback to the INetWorkAbstract listener. The serializer returned by
 * getGenericsSerializator parses the JSON body and lets the JSONFilter detect a server error. It
 * then converts the payload either to a String or, through Gson, to the type argument of the
 * target class's first generic interface. Any problem is stored in the shared errorBean field, and
 * onResponse and onError read that field to choose between onCall and onFalue. The lifecycle hooks
 * onBefore, inProgress and onAfter call the superclass first and then forward to the listener when
 * one is set.
 */
package com.dorvivo.ipss_home.classes.genneral.http.callback;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.callback.GenericsCallback;
import com.cn.org.cyberwayframework2_0.classes.http.callback.IGenericsSerializator;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 返回对象封装
 *
 * @param <T>
 */

public class BeanCallback<T> extends GenericsCallback<T> {
    private INetWorkAbstract netWorkAbstract;
    /**
     * The serializer writes this whenever parsing or the filter reports a failure, and onResponse
     * and onError read it; nothing in this class clears it, so once set it stays set for the life
     * of this callback.
     */
    private ErrorBean errorBean;

    public BeanCallback(INetWorkAbstract netWorkAbstract, JSONFilter mJsonFilter, Class<T> cls) {
        super(cls, mJsonFilter);
        this.netWorkAbstract = netWorkAbstract;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        if (netWorkAbstract != null) {
            // An errorBean already set during parsing is kept, so its code takes precedence over
            // the exception's message.
            if (errorBean == null) {
                errorBean = new ErrorBean();
                errorBean.setErrorMessage(e.getMessage());
            }
            netWorkAbstract.onFalue(id, errorBean);
        }

        // The stack trace is printed even when there is no listener.
        e.printStackTrace();
    }



    @Override
    public void onResponse(T response, int id) {

        if (netWorkAbstract != null) {
            // transform returns null whenever it sets errorBean, so a set errorBean here means the
            // parsed response is not usable and the listener gets the failure instead.
            if (errorBean != null) {
                netWorkAbstract.onFalue(id, errorBean);
                return;
            }
            ResponseBean<T> responseBean = new ResponseBean<T>();
            responseBean.setBean(response);
            responseBean.setId(id);
            netWorkAbstract.onCall(responseBean);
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
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onBefore(id);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.inProgress(progress, total, id);
        }
    }

    @Override
    public IGenericsSerializator getGenericsSerializator() {
        return new IGenericsSerializator() {
            @Override
            public <T> T transform(String response, Class<T> classOfT, JSONFilter filter,int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(filter!=null) {
                        // Whatever filterErr returns replaces errorBean, null included; a non-null
                        // result stops conversion and makes this method return null.
                        errorBean = filter.filterErr(jsonObject);
                    }
                    if (errorBean == null) {
                        return handlerJson(classOfT, response, jsonObject,filter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON, or any exception from the filter, ends up as code 10003 with
                    // a null result.
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10003);
                }
                return null;
            }



            private <T> T handlerJson(Class<T> targetClass, String response, JSONObject jsonObject, JSONFilter filter) {


                try {
                    // A String target skips Gson entirely: the filtered text, or the raw body when
                    // there is no filter, is returned as is.
                    if (targetClass == String.class) {
                        if (filter != null) {
                            return (T) filter.filter(jsonObject, 16842960);
                        }
                        return (T) response;
                    }
                    return handlerTypes(targetClass,jsonObject,filter,response);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10003);
                    return null;
                }
            }

            private <T> T handlerTypes(Class<T> targetClass, JSONObject jsonObject, JSONFilter filter, String response) {
                // The Gson target comes from the target class's declared interfaces, not from the
                // class itself; e.g. for class Foo implements Wrapper<List<Foo>>, the argument
                // List<Foo> becomes the parse type.
                Type[] interfaces = targetClass.getGenericInterfaces();
                if (interfaces.length == 0) {
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10001);
                    return null;
                }
                // Only the first interface is read; if it is not parameterized this cast throws a
                // ClassCastException, which handlerJson's catch turns into code 10003.
                ParameterizedType parameterizedType = (ParameterizedType) interfaces[0];
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                if (actualTypeArguments.length == 0) {
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10002);
                    return null;
                }
                Type actualTypeArgument = actualTypeArguments[0];
                // A String type argument is refused with code 10005.
                if (actualTypeArgument == String.class) {
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10005);
                    return null;
                }

                try {
                    String json = response;
                    if (filter != null) {
                        json = filter.filter(jsonObject, 16842960);
                    }
                    // A new Gson is built on each call; a parse failure lands in the catch below
                    // as code 10003.
                    return new Gson().fromJson(json, actualTypeArgument);
                } catch (Exception e) {
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10003);
                    e.printStackTrace();
                }
                return null;
            }

        };
    }


}
