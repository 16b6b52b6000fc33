/*
 * Loads the user's chat groups page by page into a grid inside a pull-to-refresh view, and sends
 * requests to leave a group. initXrfreshView must run first: it stores the refresh view, context
 * and grid that the other methods use, then starts a refresh. The refresh listener resets or
 * advances currentPage and calls getChatGroupList. Replies for id 1000 are parsed from JSON and
 * either replace the list (page 1) or are appended to it, and the grid then gets a new adapter
 * over the whole list. Id 1001 only shows a message. The listener, onCall and onFalue all share
 * currentPage.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyChatGroupActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyChatGroupView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.MyChatGroupAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyChatgroupBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyChatGroupPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyChatGroupPresenter extends BasePresenterCompl implements IMyChatGroupPresenter {


    /**
     * Ids 1000 and 1001 link these two URLs to their getParameter calls and to the cases in onCall
     * and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String mygroups = "/comm/topicApp/mygroups";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String quitgroup = "/comm/topicApp/quitgroup";

    private XRefreshView xRefreshView;
    LayoutInflater inflater;
    MyGridView myGridView;
    IMyChatGroupView mIMyChatGroupView;

    Context context;
    /**
     * Holds every group shown so far; updateDataSet swaps it for page 1's list, and addAll appends
     * later pages to it.
     */
    ArrayList<MyChatgroupBean> list = new ArrayList<>();
    /**
     * A 1-based page number; worked: a refresh sets it to 1, a load-more makes it 2, and a failure
     * of that request brings it back to 1.
     */
    private int currentPage = 1;
    /**
     * Sent with currentPage as "size" and "cur", so each load-more asks for the next page.
     */
    private int size = 10;
    /**
     * Stays null until setCid is called, and after that it goes out with every list request.
     */
    private String cid;

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // A refresh always restarts from page 1, so its reply replaces the list instead of
            // adding to it.
            currentPage = 1;
            getChatGroupList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is advanced before the request, because getChatGroupList reads currentPage
            // when it builds the body.
            currentPage = currentPage + 1;
            getChatGroupList();
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onRelease(float direction) {

        }

    };

    public MyChatGroupPresenter(IMyChatGroupView iMyChatGroupView) {
        this.mIMyChatGroupView = iMyChatGroupView;
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void initXrfreshView(final XRefreshView xRefreshView, Context context, MyGridView myGridView) {
        // These fields are null until this runs, and onAfter, onFalue and the grid rendering all
        // use them, so it must be called before any request.
        this.xRefreshView = xRefreshView;
        this.context = context;
        this.myGridView = myGridView;
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        CustomerFooter customerFooter = new CustomerFooter(context);
        // The footer is hidden and auto load-more is turned off, so a new page loads only when the
        // user pulls up.
        customerFooter.show(false);
        customerFooter.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(customerFooter);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Tapping the empty view starts a refresh, which brings currentPage back to 1.
        xRefreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.startRefresh();
            }
        });
        xRefreshView.startRefresh();
    }

    @Override
    public void getChatGroupList() {
        Parameter parameter = getParameter(1000, this);
        // cid is sent only when it is set and non-empty.
        if (!StringUtil.isEmpty(cid))
            parameter.addBodyParameter("cid", cid);
        parameter.addBodyParameter("cur", currentPage + "");
        parameter.addBodyParameter("size", size + "");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public void quitGroup(MyChatgroupBean bean) {
        Parameter paramer = getParameter(1001, this);
        // The group's id goes out as "gid"; the reply only shows a message and does not reload the
        // list.
        paramer.addBodyParameter("gid", bean.getId());
        AddRequestHeader.addHeaderParamer(paramer);
        OKHttpImple.getInstance().execute(paramer);
    }


    @Override
    public void onBefore(int id) {
        super.onBefore(id);

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both pull states are stopped whatever the request id, because the view may be in either
        // one.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIMyChatGroupView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        LUtil.e("TAG", "----" + bean.getBean().toString());
        switch (bean.getId()) {
            case 1000:
                // This URL's annotation names no bean class, and the body is cast to String here;
                // Gson needs a TypeToken because a generic ArrayList type can't be passed as a
                // plain class.
                String str = (String) bean.getBean();
                if (!StringUtil.isEmpty(str)) {
                    Type listType = new TypeToken<ArrayList<MyChatgroupBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<MyChatgroupBean> temp = gson.fromJson(str, listType);
                    // An empty page 1 calls clearViews, which reports no data. An empty load-more
                    // page keeps the groups shown and leaves currentPage as it is.
                    if (temp != null && temp.size() > 0) {
                        // Page 1 replaces the held list; any later page is added after the groups
                        // already held.
                        if (currentPage == 1) {
                            updateDataSet(temp);
                        } else {
                            addAll(temp);
                        }
                    } else if (currentPage == 1) {
                        clearViews();
                    }
                } else {
                    // An empty response body counts as no data, whatever page was requested.
                    clearViews();
                }
                break;
            case 1001:
                mIMyChatGroupView.showMession("申请退出成功，请耐心等待审核");
                break;
        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (id == 1000 && currentPage > 1) {
            currentPage--;
        }
        // The pull indicators are also stopped here when either request fails.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    public void updateDataSet(ArrayList<MyChatgroupBean> temp) {
        // Page 1's own list becomes the held list, so later addAll calls append to it.
        this.list = temp;
        createProListView(myGridView, temp);
    }

    public void addAll(ArrayList<MyChatgroupBean> temp) {
        this.list.addAll(temp);

        // The grid gets a new adapter over the whole list for each page, so it shows every loaded
        // group.
        createProListView(myGridView, this.list);
    }

    private void createProListView(MyGridView myGridView, ArrayList<MyChatgroupBean> list) {

        myGridView.setVisibility(View.VISIBLE);
        myGridView.setAdapter(new MyChatGroupAdapter(context, list, 1));
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Casts the context stored by initXrfreshView, so that context must be a MyChatGroupActivity.
     */
    public void clearViews() {
        ((MyChatGroupActivity) context).noData(true, null);
    }

    @Override
    public void showEmptyView(int id) {


    }

    @Override
    public void showErrorMsg(int id, ErrorBean detailErrorBean) {
        mIMyChatGroupView.showMession(detailErrorBean.getErrorMessage());
    }


}
