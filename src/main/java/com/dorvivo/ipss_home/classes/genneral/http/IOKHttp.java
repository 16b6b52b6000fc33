/*
 * Contract for running an HTTP request, with or without an explicit Parameter.
 */
package com.dorvivo.ipss_home.classes.genneral.http;

import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;

public interface IOKHttp {
    void execute(Parameter parameter);

    void execute();
}
