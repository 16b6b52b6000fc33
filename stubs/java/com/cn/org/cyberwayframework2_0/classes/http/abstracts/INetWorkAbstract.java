/* Stand-in for the app framework's INetWorkAbstract: the request callbacks a presenter receives (on the main thread). */
package com.cn.org.cyberwayframework2_0.classes.http.abstracts;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;

public abstract class INetWorkAbstract {

    /** A request answered; bean.getId() is the request tag. */
    public <T> void onCall(ResponseBean<T> bean) {
    }

    /** A request failed; errorBean may be null for a transport failure. A refusal goes on to showErrorMsg. */
    public void onFalue(int id, ErrorBean errorBean) {
        if (errorBean != null) showErrorMsg(id, errorBean);
    }

    /** Called before a request is sent. */
    public void onBefore(int id) {
    }

    /** Called once a request has finished, after onCall or onFalue. */
    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Hook for a request refused because the session has expired; nothing calls it by default. */
    public void loginTimeOut(int id) {
    }

    public abstract void showEmptyView(int id);

    public abstract void showErrorMsg(int id, ErrorBean errorBean);
}
