/*
 * Drives a grid of community chat groups with pull-to-refresh and lets a user ask to join a group.
 * Before any request, the caller sets cid and calls initXrefreshView with the context, refresh
 * view and grid, since the response and refresh callbacks use those fields. getChatGroupList (id
 * 1000) and joinGroup (id 1001) post through the OKHttpImple singleton. onCall then either parses
 * the group list, passes the whole bean to the view and fills the grid, or shows a toast after a
 * join. Tapping a group opens GroupDetailActivity when a user is stored, or a login prompt dialog
 * when none is saved.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.GroupDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearByView;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByImageAdapter;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 邻圈
 */

public class NearByPresenter extends BasePresenterCompl implements INearByPresenter {


    /**
     * Group list path, tied to id 1000 in getChatGroupList and onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String mChatgroups = "/comm/topicApp/chatgroups";

    /**
     * Join request path, tied to id 1001 in joinGroup and onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String joingroup = "/comm/topicApp/joingroup";

    /**
     * Page counter that refresh sets to 1 and load-more raises. onCall reads it to choose between
     * replacing and appending the list.
     */
    private int currentPage = 1;
    private int size = 10;

    INearByView iNearByView;
    Context context;

    private String cid;
    private XRefreshView xRefreshView;
    LayoutInflater inflater;
    /**
     * Login prompt, built on the first tap made without a saved user. Either button closes it and
     * sets this back to null, so a later tap builds a new one.
     */
    public Dialog dialog = null;
    MyGridView gridView;
    /**
     * Groups currently behind the grid; updateDataSet replaces this list and addAll extends it.
     */
    ArrayList<ChatgroupBean.ChatgroupList> list = new ArrayList<ChatgroupBean.ChatgroupList>();


    public NearByPresenter(INearByView iNearByView) {

        this.iNearByView = iNearByView;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;

    }

    @Override
    public void initXrefreshView(Context context, XRefreshView xRefreshView, MyGridView gridView) {
        this.xRefreshView = xRefreshView;
        this.gridView = gridView;
        this.context = context;
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveForHorizontal(true);
        // With pull-up and automatic load-more disabled, pull-down refresh is the gesture left
        // enabled.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getChatGroupList() {

        Parameter parameter = getParameter(1000, this);
        // cid is added only when it is non-empty, so before setCid the request is sent with no cid
        // field.
        if (!StringUtil.isEmpty(cid)) {
            parameter.addBodyParameter("cid", cid);
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void joinGroup(String gid) {
        Parameter parameter = getParameter(1001, this);
        // gid is sent as given; success is signalled only by the toast in onCall.
        parameter.addBodyParameter("gid", gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes onCall replace the grid contents instead of appending to them.
            currentPage = 1;
            getChatGroupList();

        }

        @Override
        public void onLoadMore(boolean isSilence) {

            // Raised before the request so that onCall treats the reply as a further page. For
            // example, the first load-more makes it 2 and takes the addAll branch.
            currentPage++;
            getChatGroupList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };


    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iNearByView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped because this callback cannot tell whether the request came
        // from refresh or load-more. It relies on initXrefreshView having stored the view.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iNearByView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> object) {
        super.onCall(object);
        LUtil.e("TAG", "----" + object.getBean().toString());
        if (object.getId() == 1000) {
            String gsonString = (String) object.getBean();
            if (!StringUtil.isEmpty(gsonString)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ChatgroupBean>() {
                }.getType();
                ChatgroupBean topicBaseInfoApp = gson.fromJson(gsonString, type);
                if (topicBaseInfoApp != null) {
                    // The view receives the whole parsed bean before the grid is filled from its
                    // group list.
                    iNearByView.setTopicBaseInfo(topicBaseInfoApp);
                }
                ArrayList<ChatgroupBean.ChatgroupList> list = topicBaseInfoApp.getGlist();
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list and any later page is appended; for example,
                    // currentPage 2 goes to addAll.
                    if (currentPage == 1) {
                        updateDataSet(list);
                    } else {
                        addAll(list);
                    }
                } else {
                    // Reached when the group list is null or has no items.
                    removeAllViews();
                }

            } else {
                removeAllViews();
            }
        } else if (object.getId() == 1001) {
            // Join success is only reported by this toast; nothing in the grid changes.
            ToastUtil.show(context, "加入邻圈申请成功,请耐心等待审核");

        }

    }

    public void updateDataSet(ArrayList<ChatgroupBean.ChatgroupList> list) {
        // The reference is taken over, not copied, so later addAll calls append to this same list
        // object.
        this.list = list;
        createProListView(gridView, list);
    }

    public void addAll(ArrayList<ChatgroupBean.ChatgroupList> list) {
        this.list.addAll(list);
        createProListView(gridView, list);
    }

    public void removeAllViews() {


    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        // On failure, this stops both animations and ends the loading state, as onAfter does on
        // completion.
        super.onFalue(id, error);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iNearByView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {
        // Every error message is shown as a toast, so error must not be null when this is called.
        ToastUtil.show(context,error.getErrorMessage());
    }

    @Override
    public void loginTimeOut(int id) {

    }

    private void createProListView(MyGridView grid, final ArrayList<ChatgroupBean.ChatgroupList> list) {
        grid.setVisibility(View.VISIBLE);
        // Each call builds a new adapter from the list passed in, and the item listener captures
        // that same list, so tap positions are resolved against it.
        gridView.setAdapter(new NearByImageAdapter(context, list, 0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The saved user is read again on every tap, so a login made elsewhere takes
                // effect without rebuilding the grid.
                UserInfoBean bean = loadUserInfo();
                if (bean != null) {
                    final Intent intent = new Intent(context, GroupDetailActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("group_name", list.get(position).getName());
                    bundle.putString("num", list.get(position).getMemberCount() + "");
                    bundle.putString("desc", list.get(position).getDescription());
                    bundle.putString("group_iv", list.get(position).getIcon());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // The dialog is reused while the field stays non-null; both buttons set it
                    // back to null after closing it.
                    if (dialog == null) {
                        dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));

                    }


                    // showDialog skips show when the dialog is already visible, so repeated taps
                    // do not stack it.
                    showDialog(dialog);

                }
            }
        });

    }


    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Confirm-button handler that opens the given activity and, when isFinish is true, also
     * finishes the current one.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;

        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;

        }

        @Override
        public void onClick(View arg0) {
            // Opens the login screen before closing the dialog; with isFinish set, the
            // host activity context is also finished.
            jumpActivity(null);

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            // finish needs the context to be an Activity; the cast fails for any other Context.
            if (isFinish) {
                ((android.app.Activity) context).finish();

            }
        }

    }

    public void showDialog(Dialog dialog) {

        // Prevents calling show on a dialog already on screen, and ignores a null dialog.
        if (dialog != null && !dialog.isShowing()) {

            dialog.show();
        }
    }

    public UserInfoBean loadUserInfo() {
        // The saved user is stored as JSON under the sp_userinfo key. An empty or missing value
        // means no one is logged in, and null is returned.
        String json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userinfo");
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<UserInfoBean>() {
            }.getType();
            // The JSON is parsed on every call, so each caller gets a new bean, and changing it
            // does not alter what is stored.
            return gson.fromJson(json, type);
        }
        return null;
    }
}
