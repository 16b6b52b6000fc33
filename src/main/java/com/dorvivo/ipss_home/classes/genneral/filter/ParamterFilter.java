/*
 * Adds a fixed apikey header to each outgoing request and leaves the body parameters untouched.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;

import java.util.List;

public class ParamterFilter extends RequestFilter {
    @Override
    public void filter(List<HeadParameter> heads, List<BodyParameter> bodys) {
        HeadParameter headParameter = new HeadParameter();
        headParameter.key = "apikey";
        headParameter.value = "aaaa";
        // Appends without checking for an existing apikey entry, so a list that already has one
        // ends up with two.
        heads.add(headParameter);
    }
}
