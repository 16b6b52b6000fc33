/*
 * The token is read afresh on every call, so a request built after login or logout carries the
 * state at that moment.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;

/**
 * Puts the session token of the logged-in user on a request.
 */
public class AddRequestHeader {

    /**
     * Adds the token stored under sp_token_key as the Access-Token header, the name the H5 pages
     * take it under too; a guest's request goes without it.
     */
    public static void addHeaderParamer(Parameter parameter) {
        String token = SharedPrefrenceUtil.getToken();
        if (!StringUtil.isEmpty(token)) {
            parameter.addHeadParameter("Access-Token", token);
        }
    }
}
