/*
 * Loads notice categories and notices for the community the owner has currently chosen, and
 * renders the notices as views inside the given LinearLayout. loadTabData requests categories for
 * the community id read from shared preferences. loadData requests notices for one category and
 * remembers that category so pull-to-refresh can reload it, and tapping a rendered notice calls
 * loadDataDetail. onCall routes responses with ids 1000, 1001 and 1002 to updateTabData, initList
 * or isEmptyView, and goDetail. initXrfreshView must run before any request completes, since
 * onAfter stops the refresh view after every request.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.text.Html;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICommunityAnnouncement;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICommunityAnPresenter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 社区公告Presenter
 *
 */
public class CommunityAnPresenter extends BasePresenterCompl implements ICommunityAnPresenter {

    /**
     * Category endpoint; onCall casts the body delivered for id 1000 to a List of
     * CommunityAnTabBean, the type declared here.
     */
    @Filter(MJFilter.class)
    @HttpRespon(CommunityAnTabBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_tab_data = "/comm/appInterface/noticeCategoryList";

    /**
     * Notice list endpoint; its body is cast in onCall to a List of CommunityAnBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon(CommunityAnBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/noticeList";

    /**
     * No response type is declared here, so onCall parses the detail body itself with Gson.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String url_data_detail = "/comm/appInterface/noticeDetail";


    private ICommunityAnnouncement iCommunityAnnouncement;

    private Context context;
    private XRefreshView.XRefreshViewListener xRefreshViewListener;
    private XRefreshView xRefreshView;
    private LinearLayout content;
    /**
     * Set by loadData and reused by the pull-to-refresh listener; it stays null until loadData has
     * run.
     */
    private String noticeCategoryId;//分类ID

    public CommunityAnPresenter(Context context, ICommunityAnnouncement iCommunityAnnouncement, LinearLayout content) {
        this.iCommunityAnnouncement = iCommunityAnnouncement;
        this.context = context;
        this.content = content;
        // Only onRefresh acts; release, load-more and header-move events are ignored, in line with
        // the disabled pull-load in initXrfreshView.
        xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                loadData(noticeCategoryId);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        };
    }

    //获取业主当前切换的小区ID
    private String getCommunityId() {
        // Reads the selected community, saved as a JSON string; with nothing saved the method
        // returns an empty string, and the request goes out with an empty communityId.
        String currentCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        Gson gson = new Gson();
        if (!StringUtil.isEmpty(currentCommunityString)) {
            CommunityBean r = gson.fromJson(currentCommunityString, CommunityBean.class);
            return r.getId();
        }
        return "";
    }

    //获取分类列表
    @Override
    public void loadTabData() {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("communityId", getCommunityId());
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    //获取分类下的公告列表
    @Override
    public void loadData(String noticeCategoryId) {
        // Stored before sending so that a later pull-to-refresh repeats the same category.
        this.noticeCategoryId = noticeCategoryId;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("noticeCategoryId", noticeCategoryId);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    //获取详情内容
    @Override
    public void loadDataDetail(String noticeId) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("noticeId", noticeId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView mXRefreshView) {
        this.xRefreshView = mXRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; pull-load and auto-load are turned off, so the
        // listener's onLoadMore is not expected to fire.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        //获取分类
        if (bean.getId() == 1000) {
            List<CommunityAnTabBean> list = (List<CommunityAnTabBean>) bean.getBean();
            // A missing or empty category list leaves the current tabs as they are.
            if (list != null && list.size() > 0) {
                iCommunityAnnouncement.updateTabData(list);
            }
        }
        //获取公告列表
        else if (bean.getId() == 1001) {
            List<CommunityAnBean> list = (List<CommunityAnBean>) bean.getBean();
            // A non-null list, even an empty one, goes to initList, which clears the old items and
            // reports emptiness itself; a null list only reports the empty state.
            if (list != null) {
                initList(list);
            } else {
                iCommunityAnnouncement.isEmptyView(list);
            }
        }
        //详情
        else if (bean.getId() == 1002) {
            Type type = new TypeToken<CommunityAnBean>() {
            }.getType();
            Gson gson = new Gson();
            // The body is turned into text with toString and parsed as a single CommunityAnBean; a
            // null result skips opening the detail.
            CommunityAnBean r = gson.fromJson(bean.getBean().toString(), type);
            if (r != null) {
                iCommunityAnnouncement.goDetail(r);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        // Only delegates, so this presenter shows nothing to the user on failure.
        super.onFalue(id, errorBean);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs for every request id, not just list refreshes, so tab and detail requests also stop
        // the refresh indicator; xRefreshView must already have been set by initXrfreshView.
        xRefreshView.stopRefresh();
    }

    /**
     * Left empty, so these callbacks do nothing on this screen.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {
    }

    // 数据控件
    private void initList(List<CommunityAnBean> list) {
        // 清空所有的控件
        content.removeAllViews();
        iCommunityAnnouncement.isEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_communityan, null);
            TextView tv_content = (TextView) view
                    .findViewById(R.id.tv_content);
            TextView tv_title = (TextView) view
                    .findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view
                    .findViewById(R.id.tv_time);
            // Made final so that each item's click listener keeps its own notice and requests that
            // notice's detail.
            final CommunityAnBean bean = list.get(i);
            tv_title.setText(bean.getTitle());
            tv_time.setText(bean.getLastTime());
            // Notice content is HTML and is shown with its formatting through Html.fromHtml.
            tv_content.setText(Html.fromHtml(bean.getContent()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDataDetail(bean.getNoticeId());
                }
            });
            content.addView(view);
        }
    }
}
