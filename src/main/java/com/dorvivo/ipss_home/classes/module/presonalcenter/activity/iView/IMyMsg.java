/*
 * Callbacks for a message screen: loading state, error text, resetting status, and opening the
 * detail of a CommunityAnBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;

public interface IMyMsg {
    void onRequestStart(boolean showLoading);
    void onRequestEnd();
    void showErroeMsg(String msg);
    void initStatus();

    void goDetail(CommunityAnBean anBean);
}
