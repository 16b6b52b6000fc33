/*
 * Drives an organisation and community picker screen. It sends GET requests for the organisation
 * list (id 1000) and the community list (id 1001), then turns the JSON replies into rows or view
 * callbacks. Organisation results are inflated as clickable rows into the content layout.
 * Community results arrive grouped by letter and are flattened into one sorted list for the view.
 * Pulling to refresh on the attached XRefreshView asks for the community list again, and onBefore
 * and onAfter bracket each request with the view's loading state. initXrfreshView has to run
 * before any request finishes, because onAfter calls the refresh view stored there.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.google.gson.jpush.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISelectOrgView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISelectOrgPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class SelectOrgPresenter extends BasePresenterCompl implements ISelectOrgPresenter {

    /**
     * Endpoint for request id 1000; getCodeList and the 1000 branches of onCall and showEmptyView
     * use the same id.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_code_list = "/web/org/list";

    /**
     * Endpoint for request id 1001, used by getCommunityList and therefore also by
     * pull-to-refresh.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";

    public Context mContext;
    public ISelectOrgView iSelectOrgView;
    /**
     * Container that createOrgListView clears and refills with one row per organisation.
     */
    private LinearLayout content;
    private String type;

    public SelectOrgPresenter(Context context, ISelectOrgView iSelectOrgView, LinearLayout content, String type) {
        this.mContext = context;
        this.iSelectOrgView = iSelectOrgView;
        this.content = content;
        this.type = type;
    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestId) {
        // An empty result still reaches the view, so the screen can show its empty state
        // rather than stale data.
        if (requestId == 1000) {
            createOrgListView(new ArrayList<OrgBean>());
        } else if (requestId == 1001) {
            iSelectOrgView.showCommunityEmptyView(null);
        }
    }


    private XRefreshView xRefreshView;
    /**
     * Only onRefresh acts: a pull-down asks for the community list again with an empty name.
     * Load-more, release and header-move events are ignored, which matches the settings in
     * initXrfreshView.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getCommunityList("");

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

    /**
     * 初始化刷新
     *
     * @param xRefreshView 刷新view
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Kept so that onAfter can stop the refresh and load-more animations when a request
        // finishes.
        this.xRefreshView = xRefreshView;
        // Pull-to-refresh is on, pull-up loading is off and there is no automatic refresh, so the
        // list reloads only when the user pulls or a get method is called.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        xRefreshView.setAutoRefresh(false);
    }

    /**
     * 获取code列表
     */
    @Override
    public void getCodeList() {
        // Adds the shared request headers before sending; the reply comes back to onCall with id
        // 1000.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取切换小区列表
     */
    @Override
    public void getCommunityList(String communityName) {
        // Sends withoutOrg=1 as a body parameter, and this request goes out without the
        // AddRequestHeader step that getCodeList uses.
        Parameter p = getParameter(1001, this);
        p.addBodyParameter("withoutOrg", "1");
        OKHttpImple.getInstance().execute(p);
    }

    @Override
    public <T> void onCall(ResponseBean<T> callBack) {
        // The base handling runs first, then the reply id picks the branch.
        super.onCall(callBack);
        if (callBack.getId() == 1000) {
            // The bean is cast to String, so the reply is treated as raw JSON text; an empty
            // string skips parsing and leaves the screen as it was.
            String bean = (String) callBack.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Gson gson = new Gson();
                // Parsed as a JSON array of OrgBean; a null result, for example from a JSON null
                // literal, is skipped.
                ArrayList<OrgBean> orgBeanList = gson.fromJson(bean, new TypeToken<ArrayList<OrgBean>>() {
                }.getType());
                if (orgBeanList != null) {
                    createOrgListView(orgBeanList);
                }
            }

        } else if (callBack.getId() == 1001) {
            String bean = (String) callBack.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Gson gson = new Gson();
                // Parsed as a list of letter groups, each holding an index letter and its
                // communities, then flattened by loadLetterView before it reaches the view.
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                ArrayList<PinyinCommunityBean> list = gson.fromJson(bean, type);
                ArrayList<CommunityBean> listComunity = loadLetterView(list);


                iSelectOrgView.ChooseCid(listComunity);
            }
        }
    }

    /**
     * Flattens the grouped results into one list, and each community takes its group's idx as both
     * its sort letter and its idx. Example: group A with 2 communities and group B with 1 give 3
     * CommunityBeans. An empty group adds nothing.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> communityBean) {
        ArrayList<CommunityBean> list = new ArrayList<>();
        for (int i = 0; i < communityBean.size(); i++) {
            String idx = communityBean.get(i).getIdx();
            for (int j = 0; j < communityBean.get(i).getList().size(); j++) {
                CommunityBean community = new CommunityBean();
                community.setSortLetters(communityBean.get(i).getIdx());
                community.setIdx(idx);
                community.setName(communityBean.get(i).getList().get(j).getName());
                community.setId(communityBean.get(i).getList().get(j).getId());
                community.setAddress(communityBean.get(i).getList().get(j).getAddress());
                community.setLogoImageURL(communityBean.get(i).getList().get(j).getLogoImageURL());
                community.setOrgId(communityBean.get(i).getList().get(j).orgId);
                community.setOrgCode(communityBean.get(i).getList().get(j).orgCode);

                list.add(community);
            }

        }
        // Sorting happens after flattening, so the final order comes from PinyinComparator and not
        // from the order of the server's groups.
        Collections.sort(list, new PinyinComparator());
        return list;
    }

    @Override
    public void onFalue(int id, ErrorBean errmsg) {
        super.onFalue(id, errmsg);
        // A null error shows nothing and error code 5 is also kept silent; any other code passes
        // its message to the view.
        if (errmsg == null) return;
        if (errmsg.getErrorCode() == 5) {
        } else {
            String error = errmsg.getErrorMessage();
            iSelectOrgView.showMessage(error);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The view is told a request started, with the flag true, for both request ids.
        this.iSelectOrgView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs after each request, so a refresh started by pulling ends here whichever request it
        // triggered.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        this.iSelectOrgView.onRequestEnd();

    }

    /**
     * Rebuilds the list in order. Old rows are removed first so repeated calls do not stack rows.
     * The view then gets the list, possibly empty, to switch its empty state. Each OrgBean becomes
     * an item_org row whose click passes that bean to selectOrg.
     */
    private void createOrgListView(ArrayList<OrgBean> list) {
        content.removeAllViews();
        iSelectOrgView.showEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_org, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            // Declared final so that each row's click listener captures its own bean.
            final OrgBean bean = list.get(i);
            tvName.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSelectOrgView.selectOrg(bean);

                }
            });
            content.addView(view);
        }
    }

    /**
     * Follows the same pattern as createOrgListView but for communities, and reports clicks
     * through selectCommunity.
     */
    private void createCListView(ArrayList<CommunityBean> list) {
        content.removeAllViews();
        iSelectOrgView.showCommunityEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_org, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            final CommunityBean bean = list.get(i);
            tvName.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSelectOrgView.selectCommunity(bean);

                }
            });
            content.addView(view);
        }
    }
}
