/*
 * Declares callbacks for request start with a flag, request end, an error message and one detail
 * bean.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;

public interface IReleaseDetailHouseView {
    //RELEASE_HOUSE_DETAIL
    void onRequestEnd();
    void onRequestStart(boolean flag);
    void showErroeMsg(String s);
    void update(ReleaseDetailBean alias);
}
