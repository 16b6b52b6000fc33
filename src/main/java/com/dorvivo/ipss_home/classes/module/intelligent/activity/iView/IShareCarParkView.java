/*
 * Callbacks for a shared-parking screen: error text, the fetched `ShareParkBean`, submit success,
 * going back, and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.ShareParkBean;

public interface IShareCarParkView {

    void showMession(String err);

    void shareParkSuccess(ShareParkBean shareParkBean);

    void back();

    void onRequestStart();

    void onRequestEnd();

    void shareParkSubmitSuccess();
}
