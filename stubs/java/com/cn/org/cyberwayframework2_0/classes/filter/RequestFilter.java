/* Stand-in for the app framework's RequestFilter: may change a request's header and body lists before it is sent. */
package com.cn.org.cyberwayframework2_0.classes.filter;

import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;

import java.util.List;

public abstract class RequestFilter {
    public abstract void filter(List<HeadParameter> heads, List<BodyParameter> bodys);
}
