/*
 * Declares callbacks to load a sell bean, go back, receive an uploaded image URL bean, signal
 * request start and end, and show a message.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;

public interface IReleaseParkingView {
    //初始化数据
    void initData(ReleaseSellBean bean);
    //实现退出操作
    void back();
    //上传图片返回url
    void updateUrl(UrlBean bean);
    //上传图片、选择开始时间、发布时
    void onRequestStart(boolean flag);

    void showMessage(String s);

    void onRequestEnd();
}
