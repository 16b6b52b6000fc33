/*
 * Fetches housekeeper data for a cid over HTTP and builds nested views from it: one block per
 * community, each holding a row per housekeeper with call and chat buttons. getManageList stores
 * the cid and sends request id 1000, and the response comes back through onCall and onFalue, with
 * the onBefore and onAfter hooks around it. onAfter stops the refresh view that initXrfreshView
 * stored and tells the view the request ended. Pulling to refresh resends the request with the
 * stored cid. Opening a chat needs a JMessage session; without one, loginJGIM logs in with the
 * user's chat credentials first and then opens the chat screen.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.andview.refreshview.XRefreshView;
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IManagerPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

public class ManagerPresenter extends BasePresenterCompl implements IManagerPresenter {

    /**
     * The annotations tie this path to id 1000, the same id that getManageList passes to
     * getParameter and that onCall checks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String manageList = "/comm/appInterface/myHousekeeper";

    private IManagerView iManagerView;

    private LinearLayout content;

    private Context context;

    private XRefreshView xRefreshView;

    /**
     * Holds the cid from the last getManageList call for the refresh listener to reuse, so a
     * refresh before any call passes null.
     */
    private String cid;

    public ManagerPresenter(IManagerView iManagerView, Context context, LinearLayout content) {
        this.iManagerView = iManagerView;
        this.content = content;
        this.context = context;
    }

    /**
     * Errors are reported in onFalue instead, so this hook does nothing.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int errorCode) {
        // Passes null, whereas createCommunityView passes the parsed list.
        iManagerView.is_no_data(null);
    }
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Stored because onAfter stops the refresh on it, so this must run before any request
        // completes.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-to-refresh is on, which is why onLoadMore below is left empty.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        //设置刷新的监听
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getManageList(cid);
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
    @Override
    public void getManageList(String cid) {
        // Saved before sending so that later pull-refreshes repeat the same query.
        this.cid = cid;
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("cid", cid);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Only id 1000 is handled; its body arrives as a raw JSON string and is parsed into a list
        // of ChatManageBean.
        if (bean.getId() == 1000) {
            String beanStr = (String) bean.getBean();
            // An empty body redraws nothing and does not call is_no_data, so the previous list
            // stays on screen.
            if (!StringUtil.isEmpty(beanStr)) {
                Type customType = new TypeToken<ArrayList<ChatManageBean>>() {
                }.getType();
                ArrayList<ChatManageBean> object = new Gson().fromJson(beanStr, customType);
                // Gson returns null for a body such as the JSON literal null, which is shown as no
                // data.
                if (object != null) {
                    createCommunityView(object);
                } else {
                    iManagerView.is_no_data(null);
                }

            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Errors with code 5 are not shown; for any other code the message goes to the view.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iManagerView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iManagerView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both are stopped whatever started the request, so the spinner clears after both success
        // and failure.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iManagerView.onRequestEnd();
    }
    /**
     * 生成小区列表
     */
    private void createCommunityView(ArrayList<ChatManageBean> object) {
        // Clears the old blocks so a refresh replaces the list rather than appending to it.
        content.removeAllViews();
        // An empty list also reaches the view here, before the loop adds nothing.
        iManagerView.is_no_data(object);
        for (int i = 0; i < object.size(); i++) {
            // Inflated with a null root, so the layout params on the item XML's root are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_community, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ChatManageBean chatManageBean = object.get(i);
            tv_name.setText(chatManageBean.getBname());
            // getHbs must not be null, since createManagerView calls size() on it.
            createManagerView(ll_content, chatManageBean.getHbs());
            content.addView(view);
        }
    }

    /**
     * 生成管家列表
     */
    private void createManagerView(LinearLayout ll_content, final ArrayList<ChatManageBean.ManageInfo> object) {
        ll_content.removeAllViews();
        for (int i = 0; i < object.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_manager, null);
            CircleImageView circle_img = (CircleImageView) view.findViewById(R.id.circle_img);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            LinearLayout ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
            LinearLayout ll_chat = (LinearLayout) view.findViewById(R.id.ll_chat);
            final ChatManageBean.ManageInfo bean = object.get(i);
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getImgSrc()), circle_img, R.drawable.ste_ico_head, R.drawable.ste_ico_head);

            tv_name.setText(bean.getUserFullName());
            // A missing phone or chat id hides that button but keeps its space in the row, because
            // INVISIBLE is used rather than GONE.
            if (StringUtil.isEmpty(bean.getUserTel())) {
                ll_phone.setVisibility(View.INVISIBLE);
            }
            if (StringUtil.isEmpty(bean.getTalkId())) {
                ll_chat.setVisibility(View.INVISIBLE);
            }
            ll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(bean.getUserTel())) {
                        // Casts context to Activity, so the presenter must be built with an
                        // Activity context.
                        CallPhoneManage.getInstance().requestSinglePression((Activity) context, bean.getUserTel());
                    }else{
                        ToastUtil.show(context, "暂无管家号码");
                    }
                }
            });
            ll_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null getMyInfo means a JMessage session exists, so the chat opens at
                    // once with the housekeeper's talk id, app key and name as title.
                    if (JMessageClient.getMyInfo() != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("targetId", bean.getTalkId());
                        bundle.putString("targetAppKey", bean.getTalkAppKey());
                        bundle.putString("conv_title", bean.getUserFullName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Casts context to ManagerActivity; if no user info loads, the click does
                        // nothing.
                        UserInfoBean userInfo = ((ManagerActivity) context).loadUserInfo();
                        if(userInfo!=null) {
                            loginJGIM(userInfo.getTalkId(), userInfo.getTalkPwd(), bean);
                        }
                    }
                }
            });
            ll_content.addView(view);
        }
    }


    /**
     * Logs in to JMessage with the user's chat id and password. Only result code 0 acts: it caches
     * the password and avatar path, makes sure a local UserEntry exists, and opens the chat with
     * manageInfo. Any other code ends silently.
     */
    public void loginJGIM(final String name, final String psw, final ChatManageBean.ManageInfo manageInfo) {
        JMessageClient.login(name, psw, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    SharePreferenceManager.setCachedPsw(psw);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatarFile = myInfo.getAvatarFile();
                    // Storing null when there is no avatar file clears any path cached before.
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }

                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    UserEntry user = UserEntry.getUser(username, appKey);
                    // A new entry is saved only when none exists for this username and app key, so
                    // repeated logins add no duplicates.
                    if (null == user) {
                        user = new UserEntry(username, appKey);
                        user.save();
                    }
                    // Builds the same extras as the direct chat path in createManagerView, so both
                    // routes open the same conversation.
                    Intent intent = new Intent(context, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", manageInfo.getTalkId());
                    bundle.putString("targetAppKey", manageInfo.getTalkAppKey());
                    bundle.putString("conv_title", manageInfo.getUserFullName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }
}
