/*
 * Fetches the user's message categories with a single GET request and lists them. Each row shows a
 * title, time, content and an unread badge, inside a pull-to-refresh view. A pull-down calls
 * getMsgData; onCall parses the string body with Gson, and initData rebuilds the rows, each of
 * which opens MyMsgActivity for its category. Paging is off, so every refresh replaces the whole
 * list. onBefore and onAfter bracket each request and stop the refresh indicators, which requires
 * initXrfreshView to have run first.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMessageView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMessagePresenter;

import java.util.ArrayList;

public class MyMessagePresenter extends BasePresenterCompl implements IMyMessagePresenter {
    private Context context;
    private IMyMessageView iMyMessageView;
    private LinearLayout content;
    private XRefreshView xRefreshView;
    //我的消息类型加载数据
    @Id(1000)
    @HttpRespon
    @Method(AppBaseConfig.Method.GET)
    @Filter(MJFilter.class)
    private String url_my_msg_type = "/messageApp/appMessageType";

    public MyMessagePresenter(IMyMessageView iMyMessageView, Context context, LinearLayout content) {
        this.content = content;
        this.context = context;
        this.iMyMessageView = iMyMessageView;
    }

    @Override
    public void showEmptyView(int id) {
        // Reports no data whatever the request id.
        iMyMessageView.is_no_data(null);
    }

    @Override
    public void initXrfreshView(XRefreshView refreshView) {
        this.xRefreshView = refreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getMsgData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        switch (response.getId()) {
            case 1000://我的消息页面
                String str = (String) response.getBean();
                // An empty body does nothing and leaves the old rows. A body that parses to null
                // shows the no-data state instead.
                if (!StringUtil.isEmpty(str)) {
                    ArrayList<MyMessageBean> myMessageBeans = new Gson().fromJson(str, new TypeToken<ArrayList<MyMessageBean>>() {
                    }.getType());
                    if (myMessageBeans != null) {
                        initData(myMessageBeans);
                    } else {
                        iMyMessageView.is_no_data(null);
                    }
                }
                break;
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        if (error != null) {
            // Every non-null error message is shown; there is no filter on the error code here.
            iMyMessageView.showErroeMsg(error.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyMessageView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyMessageView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    private void initData(final ArrayList<MyMessageBean> myMessageBeans) {
        content.removeAllViews();
        // The parsed list goes to is_no_data before any rows are drawn, even when it is empty.
        iMyMessageView.is_no_data(myMessageBeans);
        for (int i = 0; i < myMessageBeans.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_unread = (TextView) view.findViewById(R.id.tv_unread);

            // Declared final so that the click listener captures this row's category.
            final MyMessageBean bean = myMessageBeans.get(i);
            tv_title.setText(bean.getBusinessTypeName());
            tv_time.setText(bean.getSendTime());
            tv_content.setText(bean.getContent());

            // The badge shows only for a non-empty count other than "0". Counts up to 99 show as
            // they are and larger ones show as "99+"; for example, "42" shows "42" and "150" shows
            // "99+".
            if (!StringUtil.isEmpty(bean.getUnreadCount()) && !bean.getUnreadCount().equals("0")) {
                tv_unread.setVisibility(View.VISIBLE);
                //大于99设置为99+
                if (Integer.parseInt(bean.getUnreadCount()) <= 99) {
                    tv_unread.setText(bean.getUnreadCount());
                } else {
                    tv_unread.setText("99+");
                }
            } else {
                // GONE rather than INVISIBLE, so a row with no unread count takes no space for the
                // badge.
                tv_unread.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyMsgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getBusinessTypeName());
                    // The category's title, raw unread count and business type go to MyMsgActivity
                    // as string extras.
                    bundle.putString("count", bean.getUnreadCount());
                    bundle.putString("businessType", bean.getBusinessType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull-down simply reissues the category request.
            getMsgData();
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

}
