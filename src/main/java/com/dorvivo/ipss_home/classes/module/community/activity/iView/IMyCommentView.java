/*
 * Callbacks a screen implements to show errors, wrap a request with start and end signals, and
 * receive a list of comment models.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.MyPushCommentListBean;

import java.util.ArrayList;

public interface IMyCommentView {

    void showErroeMsg(String str);

    void onRequestStart();

    void onRequestEnd();

    void is_no_data(ArrayList<MyPushCommentListBean.CommentBeanModel> list);
}
