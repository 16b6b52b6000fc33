/*
 * Base for presenters built on the framework's network abstraction; its helper packs an int tag
 * and an INetWorkAbstract into a new Parameter through setParameter.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;

public abstract class BasePresenterCompl extends INetWorkAbstract {

    public Parameter getParameter(int tag,INetWorkAbstract iNetWorkAbstract){
        Parameter parameter = new Parameter();
        parameter.setParameter(tag,iNetWorkAbstract);
        return parameter;
    }


}
