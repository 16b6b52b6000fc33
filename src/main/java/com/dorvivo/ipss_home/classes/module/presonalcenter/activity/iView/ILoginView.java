/*
 * Callbacks a login presenter drives: loading state, messages, leaving the screen, and choosing a
 * community. It also caches the user info with cid and vc, signs in to IM with the given IM
 * credentials and user id, and calls upHwToekn.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.util.ArrayList;

public interface ILoginView {
    void onRequestStart();
    void onRequestEnd();
    void goBack();
    void loginJGIM(String  userid_IM, String userpassword_IM,String user_id);
    void showMession(String txt);
    void ChooseCid(ArrayList<CommunityBean> list);
    void cacheLoginData(UserInfoBean obj, String cid, String vc);
    void upHwToekn();
}
