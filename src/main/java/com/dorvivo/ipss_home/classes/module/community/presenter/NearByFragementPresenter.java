/*
 * Loads the chat groups of the current community and renders each one as a row inside a
 * LinearLayout supplied by the caller. The constructor reads the community id from MainActivity
 * once. initXrfreshView must then be called, because onAfter stops the refresh on the XRefreshView
 * it stores. A pull-down refresh calls getChatGroupList, and onBefore and onAfter tell the view
 * when the request starts and ends. onCall parses a ChatgroupBean and initData rebuilds the rows
 * from its group list, while failures with any error code other than 5 are shown as messages.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearByFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NearByFragementPresenter extends BasePresenterCompl implements INearByFragementPresenter {


    /**
     * Chat group path. Id 1000 links it to getChatGroupList and to the branch in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String mChatgroups = "/comm/topicApp/chatgroups";

    private INearByFragementView iNearByFragementView;

    private XRefreshView xRefreshView;

    private LinearLayout content;
    private Context context;
    /**
     * Starts as an empty string, so the cid body value is still present when no community is
     * stored.
     */
    private String cid = "";

    /**
     * Only onRefresh does any work; initXrfreshView switches load-more off, so the other callbacks
     * are left empty.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {

            getChatGroupList();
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
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    public NearByFragementPresenter(INearByFragementView iNearByFragementView, Context context, LinearLayout content) {

        this.iNearByFragementView = iNearByFragementView;

        this.content = content;

        this.context = context;

        // cid is captured once here and is not read again before each request.
        getCid();
    }

    private void getCid() {

        // The cast requires the context to be a MainActivity; any other context throws
        // ClassCastException.
        CommunityBean communityBean = ((MainActivity) context).loadCommunityInfo();
        if (communityBean != null) {

            cid = communityBean.getId();
        }
    }

    private void getChatGroupList() {

        Parameter parametr = getParameter(1000, this);

        // Unlike NearByPresenter, cid is always sent here, even while it is still empty.
        parametr.addBodyParameter("cid", cid);

        OKHttpImple.getInstance().execute(parametr);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {

        this.xRefreshView = xRefreshView;
        // Pull-down refresh is the only gesture enabled; pull-up and automatic load-more are both
        // off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    @Override
    public <T> void onCall(ResponseBean<T> object) {
        super.onCall(object);
        if (object.getId() == 1000) {
            String gsonString = (String) object.getBean();
            if (!StringUtil.isEmpty(gsonString)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ChatgroupBean>() {
                }.getType();
                ChatgroupBean topicBaseInfoApp = gson.fromJson(gsonString, type);
                // If parsing yields null, this empty list is passed on, so initData still clears
                // the rows and reports no data.
                ArrayList<ChatgroupBean.ChatgroupList> list = new ArrayList<ChatgroupBean.ChatgroupList>();
                if (topicBaseInfoApp != null) {
                    list = topicBaseInfoApp.getGlist();
                }
                // getGlist may return null. In that case initData is skipped and the previous rows
                // stay on screen.
                if (list != null) {
                    initData(list);
                }


            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // Error code 5 is not shown; for every other non-null error, the message goes to the view.
        if (error != null && error.getErrorCode() != 5) {
            iNearByFragementView.showErroeMsg(error.getErrorMessage());

        }


    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iNearByFragementView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Ends the pull animation started by onRefresh. This needs initXrfreshView to have stored
        // the view first.
        xRefreshView.stopRefresh();
        iNearByFragementView.onRequestEnd();
    }


    private void initData(ArrayList<ChatgroupBean.ChatgroupList> list) {
        // Old rows are removed first so that a refresh replaces the list instead of appending to
        // it. isNoData receives the list even when it is empty.
        content.removeAllViews();
        iNearByFragementView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            // Inflating with a null parent means the root's layout parameters from the item XML
            // are not applied; addView then gives the row default ones.
            View view = LayoutInflater.from(context).inflate(R.layout.item_near_by_main, null);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circle_img);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            ChatgroupBean.ChatgroupList bean = list.get(i);
            tv.setText(bean.getName());
            // Appending an empty string turns the count into text; an int passed straight to
            // setText would be read as a string resource id.
            tv_num.setText(bean.getMemberCount() + "");
            tv_detail.setText(bean.getDescription());
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getIcon()), imageView, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            content.addView(view);
        }
    }
}
