/*
 * Runs the sign-up flow. It requests a verification code, checks the phone and code, registers the
 * account and loads the community list, each as its own request with ids 1000 to 1003, and onCall
 * branches on that id. After a successful registration it parses the returned user and starts a
 * JMessageClient login. It stores the token, the user JSON and the organisation in shared
 * preferences, opens UserServiceValidateActivity and finishes the login and register screens.
 * onBefore, onAfter and onFalue run the view's progress state and its countdown timer, which is
 * handled differently for each id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

public class RegisterPresenter extends BasePresenterCompl implements IRegisterPresenter {
    private IRegisterView iRegisterView;
    /**
     * Set only by register when it gets a non-null org. After a successful registration it is
     * serialised into "sp_companyId", so it holds whatever the last such call stored.
     */
    private OrgBean orgBean;
    private Context context;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getRegisterValidateCodeUrl = "/web/authCode";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String validatePhoenNoUrl = "/web/registerCheck";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String registerUrl = "/web/register";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";

    /**
     * Holds the code of the last non-null org passed to register.
     */
    private String code;
    public RegisterPresenter(IRegisterView iRegisterView,Context context) {
        this.iRegisterView = iRegisterView;
        this.context = context;
    }

    @Override
    public void getCode(String orgCode, String mobile) {
        // The org code is sent as a header, not in the body, and businessType is always "1" for
        // this request.
        Parameter parameter = getParameter(1000, this);
        parameter.addHeadParameter("orgCode", orgCode);
        parameter.addBodyParameter("phone", mobile);
        parameter.addBodyParameter("businessType", "1");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void validatePhoneNo(String orgCode, String phone, String authCode) {
        // A success for id 1001 calls the view's submit. No progress state is started for this id.
        Parameter parameter = getParameter(1001, this);
        parameter.addHeadParameter("orgCode", orgCode);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("authCode", authCode);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void register(OrgBean orgBean, String phone, String password, String authCode) {
        Parameter parameter = getParameter(1002, this);
        // With a null org, no orgCode header is sent and the stored orgBean is left as it was.
        if (orgBean != null) {
            this.orgBean = orgBean;
            this.code = orgBean.getCode();
            parameter.addHeadParameter("orgCode", orgBean.getCode());
        }
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("password", password);
        parameter.addBodyParameter("authCode", authCode);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCommunityList(String code) {
        Parameter parameter = getParameter(1003, this);
        // Sends only withoutOrg set to "1".
        parameter.addBodyParameter("withoutOrg", "1");
        OKHttpImple.getInstance().execute(parameter);
    }
    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1001) {
            iRegisterView.submit();
        } else if (bean.getId() == 1002) {
            iRegisterView.showMession("注册成功");
            String reuslt = (String) bean.getBean();
            if (!StringUtil.isEmpty(reuslt)) {
                Type type = new TypeToken<UserInfoBean>() {
                }.getType();
                UserInfoBean userInfoBean = new Gson().fromJson(reuslt, type);
                if (userInfoBean != null) {
                    // The chat login is asynchronous, so the preference writes that follow do not
                    // wait for its result.
                    loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", userInfoBean.getAccessToken());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", new Gson().toJson(userInfoBean));
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));
                }

            }
            Intent intent = new Intent(context,UserServiceValidateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            // Closing both the login and register activities means going back from the new screen
            // does not land on the sign-up form.
            ActivityTask.getInstance().finishActivity(LoginActivity.class,RegisterActivity.class);
        }else if (bean.getId() == 1003) {
            String result = (String) bean.getBean();
            if (!StringUtil.isEmpty(result)) {
                // The body is an array of letter groups, and it is flattened and sorted before it
                // goes to the view.
                Type type = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                ArrayList<CommunityBean> communityBeanArrayList = loadLetterView(new Gson().fromJson(result, type));
                iRegisterView.ChooseCid(communityBeanArrayList);
            }
        }
    }
    /**
     * Flattens each letter group into CommunityBean entries, giving each one the group's idx as
     * both its sort letter and its idx, and copying the name, id, address, logo and org fields.
     * Example: group "A" with two communities and group "B" with one gives three entries, two
     * tagged "A" and one "B", which are then sorted with PinyinComparator.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> list) {
        ArrayList<CommunityBean> communityBeanArrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String idx = list.get(i).getIdx();
            for (int k = 0; k < list.get(i).getList().size(); k++) {
                CommunityBean communityBean1 = new CommunityBean();
                communityBean1.setSortLetters(list.get(i).getIdx());
                communityBean1.setIdx(idx);
                communityBean1.setName(list.get(i).getList().get(k).getName());
                communityBean1.setId(list.get(i).getList().get(k).getId());
                communityBean1.setAddress(list.get(i).getList().get(k).getAddress());
                communityBean1.setLogoImageURL(list.get(i).getList().get(k).getLogoImageURL());
                communityBean1.setOrgId(list.get(i).getList().get(k).orgId);
                communityBean1.setOrgCode(list.get(i).getList().get(k).orgCode);
                communityBeanArrayList.add(communityBean1);
            }

        }
        // 根据a-z进行排序源数据
        Collections.sort(communityBeanArrayList, new PinyinComparator());
        return communityBeanArrayList;
    }
    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A null bean shows no message.
        if (bean != null) {
            iRegisterView.showMession(bean.getErrorMessage());
        }
        // A failed code request stops the countdown. Other failures leave it to onAfter.
        if (id == 1000) {
            iRegisterView.cancelTimer();
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The phone check (1001) runs with no progress state.
        if (id != 1001) {
            iRegisterView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // onRequestEnd is called for every id, including 1001, which never started one. The timer
        // is cancelled after every request except a code request, so the countdown started for
        // that request keeps running.
        iRegisterView.onRequestEnd();
        if (id != 1000) {
            iRegisterView.cancelTimer();
        }
    }
    /**
     * Logs into JMessageClient with the chat id and password from the user returned by
     * registration. On status 0 it caches the password and the avatar path, storing null when
     * there is no avatar file. It then makes sure a local UserEntry exists for this user name and
     * app key. Any other status does nothing.
     */
    public void loginJGIM(final String username, final String password) {
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    // 缓存密码
                    SharePreferenceManager.setCachedPsw(password);
                    // 缓存头像
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }


                    String name = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    UserEntry user = UserEntry.getUser(name, appKey);
                    // A row is created only when none exists, so a repeated login does not
                    // duplicate the entry.
                    if (user == null) {
                        user = new UserEntry(name, appKey);
                        user.save();
                    }

                }
            }
        });
    }
}
