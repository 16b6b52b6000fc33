/* Stand-in for the app framework's Parameter: one request, described by the presenter field whose @Id matches the tag (path, verb, filter, answer class), plus its header and body entries. */
package com.cn.org.cyberwayframework2_0.classes.http.bean;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Parameter {
    private int id = -1;
    private String url = "";
    private AppBaseConfig.Method method = AppBaseConfig.Method.GET;
    private Class<?> beanClass = String.class;
    private JSONFilter jsonFilter;
    private RequestFilter paramFilter;
    private boolean netWorkTag;
    private String content = "";
    private INetWorkAbstract netWorkAbstract;
    private final List<HeadParameter> headParameters = new ArrayList<HeadParameter>();
    private final List<BodyParameter> bodyParameters = new ArrayList<BodyParameter>();

    /**
     * Reads the field annotated @Id(tag) in the presenter's class or its superclasses. Its String
     * value is the path; @Method, @Filter and @HttpRespon give the verb, the response filter and
     * the answer class. Without such a field the id stays -1 and the network tag false.
     */
    public void setParameter(int tag, INetWorkAbstract netWorkAbstract) {
        this.netWorkAbstract = netWorkAbstract;
        if (netWorkAbstract == null) {
            return;
        }
        for (Class<?> c = netWorkAbstract.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Id idAnnotation = field.getAnnotation(Id.class);
                if (idAnnotation == null || idAnnotation.value() != tag) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(netWorkAbstract);
                    url = value == null ? "" : value.toString();
                } catch (IllegalAccessException e) {
                    LUtil.e("Parameter", "cannot read field " + field.getName() + ": " + e);
                    return;
                }
                id = tag;
                Method methodAnnotation = field.getAnnotation(Method.class);
                if (methodAnnotation != null) {
                    method = methodAnnotation.value();
                }
                Filter filterAnnotation = field.getAnnotation(Filter.class);
                if (filterAnnotation != null) {
                    try {
                        Constructor<? extends JSONFilter> constructor = filterAnnotation.value().getDeclaredConstructor();
                        constructor.setAccessible(true);
                        jsonFilter = constructor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create filter " + filterAnnotation.value().getName(), e);
                    }
                }
                HttpRespon respon = field.getAnnotation(HttpRespon.class);
                if (respon != null) {
                    netWorkTag = true;
                    beanClass = respon.value();
                }
                return;
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AppBaseConfig.Method getMethod() {
        return method;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public JSONFilter getJSONFilter() {
        return jsonFilter;
    }

    public RequestFilter getParamFilter() {
        return paramFilter;
    }

    public List<HeadParameter> getHeadParameter() {
        return headParameters;
    }

    public List<BodyParameter> getBodyParameter() {
        return bodyParameters;
    }

    public void addHeadParameter(String key, String value) {
        HeadParameter p = new HeadParameter();
        p.key = key;
        p.value = value;
        headParameters.add(p);
    }

    public void addBodyParameter(String key, String value) {
        BodyParameter p = new BodyParameter();
        p.key = key;
        p.value = value;
        bodyParameters.add(p);
    }

    /** A raw request body; empty means the body entries are sent as a form. */
    public String getContent() {
        return content;
    }

    /** True when the matching field is marked @HttpRespon. */
    public boolean getnetWorkTag() {
        return netWorkTag;
    }

    public INetWorkAbstract getNetWorkAbstract() {
        return netWorkAbstract;
    }

    /**
     * The url with the body entries appended as a URL-encoded query, for example "/a" with
     * x=1, y=b c gives "/a?x=1&y=b+c"; "&" joins them to a query already present.
     */
    public String handlerUrl() {
        String base = url == null ? "" : url;
        if (bodyParameters.isEmpty()) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base);
        boolean hasQuery = base.indexOf('?') >= 0;
        if (hasQuery && !(base.endsWith("?") || base.endsWith("&"))) {
            sb.append('&');
        } else if (!hasQuery) {
            sb.append('?');
        }
        boolean first = true;
        for (BodyParameter p : bodyParameters) {
            if (p.key == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(p.key)).append('=').append(encode(p.value == null ? "" : p.value));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
