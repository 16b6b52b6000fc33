/*
 * Runs login and the requests around it: each request is built with getParameter(id), and
 * responses return through onCall, told apart by id. A successful login parses the user and caches
 * it through the view. It then starts a push-token fetch on a background thread, opens
 * MainActivity, closes the login screen and signs in to chat with the user's talk credentials. The
 * community list arrives as letter groups and is flattened and sorted for the picker, and the city
 * result is shown as a toast. Failures show the error message; only the login and community
 * requests start the progress display, while every request ends it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DevicesUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ILoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ILoginPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class LoginPresenter extends BasePresenterCompl implements ILoginPresenter {
    /**
     * GET request for id 1000, sent by toLogin.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String userLogin = "/web/login";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String Jpush = "/messageJpush/jpushSave";
    /**
     * This is the only endpoint here without the MJFilter filter.
     */
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String getCity = "/comm/appInterface/citys";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String hwJpush = "/messageJpush/phonePushSave";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";
    private ILoginView iLoginView;
    private Context context;



    public LoginPresenter(ILoginView iLoginView, Context context) {
        this.iLoginView = iLoginView;
        this.context = context;
    }

    @Override
    public void toLogin(String orgCode, String account, String password) {
        // Unlike the other requests, no AddRequestHeader headers are added; only orgCode goes in
        // the header.
        Parameter parameter = getParameter(1000, this);
        parameter.addHeadParameter("orgCode", orgCode);
        parameter.addBodyParameter("loginName", account);
        parameter.addBodyParameter("password", password);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void uploadJpush(String registerId) {
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("registerId", registerId);
        parameter.addBodyParameter("appType", "yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取华为推送token
     **/
    private void getHwToekn() {
        // Runs only when DevicesUtils.isHWUI() is true. getToken blocks, so it runs on a new
        // thread, and sendRegTokenToServer is then called from that thread. An ApiException is
        // only logged.
        if (DevicesUtils.isHWUI()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // 获取token
                        HmsInstanceId InstanceId = HmsInstanceId.getInstance(context);
                        String appId = "YOUR_HMS_APP_ID";
                        String tokenScope = "HCM";
                        String token = InstanceId.getToken(appId, tokenScope);
                        // Only whether a token came back is logged, not the token itself.
                        Log.e("tag", "token==111==" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                        if (!TextUtils.isEmpty(token)) {
                            Log.e("tag", "获取到华为toekn");
                            sendRegTokenToServer(token);
                        }
                    } catch (ApiException e) {
                        Log.e("tag", "获取toekn==" + e);
                    }
                }
            }.start();

        }
    }

    @Override
    public void sendRegTokenToServer(String token) {
        // Id 3004 has no branch in onCall, so a success changes nothing, but a failure still
        // reaches onFalue and its message is shown.
        Parameter parameter = getParameter(3004, this);
        parameter.addBodyParameter("registerId", token);
        parameter.addBodyParameter("machineType", "1");
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("appKeyType", "1");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCity() {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCommunityList(String orgCode) {
        // The request body carries only withoutOrg set to 1.
        Parameter parameter = getParameter(1002, this);
        parameter.addBodyParameter("withoutOrg", "1");
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1000) {
            String result = (String) bean.getBean();
            if (!StringUtil.isEmpty(result)) {
                Type type = new TypeToken<UserInfoBean>() {
                }.getType();
                UserInfoBean userInfo = new Gson().fromJson(result,type);
                // After caching, the steps run in order: push token fetch, open MainActivity,
                // close the login screen, then chat sign-in with the parsed talk credentials.
                iLoginView.cacheLoginData(userInfo, userInfo.getAccessToken(), new Gson().toJson(userInfo));
                getHwToekn();
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                iLoginView.goBack();
                iLoginView.loginJGIM(userInfo.getTalkId(), userInfo.getTalkPwd(), userInfo.getFullName());
            }
        }
        // A separate if, not else-if; ids 1000 and 1004 never match the same response, so only one
        // branch runs.
        if (bean.getId() == 1004) {
            String result = (String) bean.getBean();
            if (!StringUtil.isEmpty(result)) {
                ToastUtil.show(context, "" + result);
            }
        } else if (bean.getId() == 1002) {
            String result = (String) bean.getBean();
            if (!StringUtil.isEmpty(result)) {
                Type type = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                ArrayList<PinyinCommunityBean> cdatalist = new Gson().fromJson(result, type);
                // The grouped response is flattened and sorted before the view gets it to choose
                // from.
                ArrayList<CommunityBean> sortLetters = loadLetterView(cdatalist);
                iLoginView.ChooseCid(sortLetters);
            }

        }


    }

    /**
     * 加载中文,加载A-Z首字母
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> cdatalist) {
        // Each group's entries become CommunityBeans tagged with that group's idx as both
        // sortLetters and idx; groups A with 2 entries and B with 1 give 3 beans.
        ArrayList<CommunityBean> communityBeanArrayList = new ArrayList();
        for (int i = 0; i < cdatalist.size(); i++) {
            String idx = cdatalist.get(i).getIdx();
            for (int j = 0; j < cdatalist.get(i).getList().size(); j++) {
                CommunityBean communityBean = new CommunityBean();
                communityBean.setSortLetters(cdatalist.get(i).getIdx());
                communityBean.setIdx(idx);
                communityBean.setName(cdatalist.get(i).getList().get(j).getName());
                communityBean.setId(cdatalist.get(i).getList().get(j).getId());
                communityBean.setAddress(cdatalist.get(i).getList().get(j).getAddress());
                communityBean.setLogoImageURL(cdatalist.get(i).getList().get(j).getLogoImageURL());
                communityBean.setOrgId(cdatalist.get(i).getList().get(j).orgId);
                communityBean.setOrgCode(cdatalist.get(i).getList().get(j).orgCode);
                communityBeanArrayList.add(communityBean);
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(communityBeanArrayList, new PinyinComparator());
        return communityBeanArrayList;
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // Every failed request shows its message, including push uploads the user did not
            // start.
            iLoginView.showMession(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only login and the community list show the progress display, but onAfter ends it for
        // every id.
        if (id == 1000 || id == 1002) {
            iLoginView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iLoginView.onRequestEnd();
    }





    @Override
    public void showEmptyView(int cur) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }


}
