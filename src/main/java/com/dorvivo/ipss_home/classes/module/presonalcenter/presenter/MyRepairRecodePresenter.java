/*
 * Loads a paged list of the user's repair forms for the current community and renders each form as
 * a tappable row in a LinearLayout. An XRefreshView drives paging: pull-to-refresh resets strCur
 * to 1, and load-more increments it. Both then call loadData with the status filter saved by
 * refreshData. onCall parses the "myFormList" array; page 1 replaces data_list, later pages append
 * to it, and the whole list is redrawn after each reply. Tapping a row opens
 * MyRepairRecodeDetailActivity with that form's id.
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
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data_list and strCur persist across refreshes and pages for the life of the instance.
 */
public class MyRepairRecodePresenter extends BasePresenterCompl implements IMyRepairRecodePresenter {
    /**
     * Id 1000 links this endpoint, the request built in loadData and the checks in onCall and
     * onFalue.
     */
    @Id(1000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String url_data = "/maintainApp/formList";
    private IMyRepairRecodeView iMyRepairRecodeView;
    private Context mContext;
    /**
     * Holds every row loaded so far; page 1 replaces it, later pages append to it, and it is
     * redrawn whole after each reply.
     */
    private ArrayList<MyRepairRecodeBean> data_list = new ArrayList<MyRepairRecodeBean>();
    private XRefreshView xRefreshView;
    /**
     * Sent as strCur. It is 0 until the first refresh sets it to 1, and every page-1 check in this
     * class compares against 1.
     */
    private int strCur;//当前第几页
    /**
     * Status filter set by refreshData and read by the refresh listener; "-1" means no filter.
     */
    private String formStatus;
    private int strSize = 10;//每页显示几条
    private LinearLayout content;
    private VoicePlayPopwin voicePlayPopwin;
    private ShowRepairImgHandle showRepairImgHandle;

    public MyRepairRecodePresenter(Context mContext, IMyRepairRecodeView iMyRepairRecodeView, LinearLayout content) {
        this.iMyRepairRecodeView = iMyRepairRecodeView;
        this.mContext = mContext;
        this.content = content;
        showRepairImgHandle = new ShowRepairImgHandle(mContext);
    }

    /**
     * Only page 1 shows the empty state; an empty later page keeps the rows already shown.
     */
    @Override
    public void showEmptyView(int id) {
        //暂时没有数据
        if (strCur == 1) {
            iMyRepairRecodeView.is_no_data(null);
        }
    }

    /**
     * Casts the context to MyRepairRecodeActivity, so the presenter must be built with that
     * activity. Returns null when no community is loaded, and that null is then sent as
     * communityId.
     */
    private String getId() {
        CommunityBean communityBean = ((MyRepairRecodeActivity) mContext).loadCommunityInfo();
        if (communityBean != null) {
            return communityBean.getId();
        }
        return null;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    /**
     * Must be called before refreshData, onAfter or any reply, since those use xRefreshView. Auto
     * load-more is off, so later pages load only on an explicit pull up.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData(String strTypes) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The value "-1" stands for all statuses and sends no formStatus field.
        if (!"-1".equals(strTypes)) {
            parameter.addBodyParameter("formStatus", strTypes);
        }
        parameter.addBodyParameter("communityId", getId());
        // Page and page size go as decimal strings; page 3 at size 10 sends strCur "3" and strSize
        // "10".
        parameter.addBodyParameter("strCur", "" + strCur);
        parameter.addBodyParameter("strSize", "" + strSize);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 刷新报修记录列表
     *
     * @param strTypes
     */
    @Override
    public void refreshData(String strTypes) {
        // The filter is stored before startRefresh because the refresh listener passes formStatus
        // to loadData.
        formStatus = strTypes;
        xRefreshView.startRefresh();
    }

    /**
     * A blank body, a missing array or a null parse result shows the empty state only on page 1; a
     * parse exception shows it on any page.
     */
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            String bean = (String) responseBean.getBean();
            try {
                if (!StringUtil.isEmpty(bean)) {
                    JSONObject jsonObjects = new JSONObject(bean);
                    JSONArray jsonArray = jsonObjects.optJSONArray("myFormList");
                    if (jsonArray != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyRepairRecodeBean>>() {
                        }.getType();
                        ArrayList<MyRepairRecodeBean> list = gson.fromJson(jsonArray.toString(), type);
                        if (list != null) {
                            // For example, a refresh returning 10 forms sets data_list to those
                            // 10. A load-more returning 4 makes it 14, and all 14 rows are
                            // redrawn.
                            if (strCur == 1) {
                                updateData(list);
                            } else {
                                loadMoreData(list);
                            }
                        } else {
                            if (strCur == 1) {
                                iMyRepairRecodeView.is_no_data(null);
                            }
                        }
                    } else {
                        if (strCur == 1) {
                            iMyRepairRecodeView.is_no_data(null);
                        }
                    }
                } else {
                    if (strCur == 1) {
                        iMyRepairRecodeView.is_no_data(null);
                    }
                }
            } catch (Exception e) {
                iMyRepairRecodeView.is_no_data(null);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Rolls the page back for requests that failed past page 1; page 1 is never decremented.
        if (id == 1000 && strCur > 1) {
            strCur--;
        }
        // Errors with code 5 are not shown to the user.
        if (errorBean != null&&errorBean.getErrorCode()!= 5) {
            iMyRepairRecodeView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyRepairRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both indicators are stopped after every request, whichever one started it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyRepairRecodeView.onRequestEnd();
    }

    /**
     * A null or empty list clears data_list, and initData then hands the view the empty list.
     */
    private void updateData(ArrayList<MyRepairRecodeBean> datas) {
        data_list.clear();
        if (datas != null && datas.size() > 0) {
            data_list.addAll(datas);
        }
        initData(data_list);
    }

    /**
     * 追加下一页数据
     *
     * @param datas
     */
    private void loadMoreData(ArrayList<MyRepairRecodeBean> datas) {
        // An empty page still triggers a full redraw of the unchanged list.
        data_list.addAll(datas);
        initData(data_list);
    }

    /**
     * 动态生成
     *
     * @param datas
     */

    private void initData(ArrayList<MyRepairRecodeBean> datas) {
        // Every row is removed and rebuilt, so drawing cost grows with the pages loaded. The view
        // gets the full list first, so it can decide its empty state.
        content.removeAllViews();
        iMyRepairRecodeView.is_no_data(datas);
        for (int i = 0; i < datas.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_repair_recode, null);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) inflate.findViewById(R.id.tv_status);
            TextView tv_code = (TextView) inflate.findViewById(R.id.tv_code);
            TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            TextView tv_type = (TextView) inflate.findViewById(R.id.tv_type);
            TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
            final MyRepairRecodeBean bean = datas.get(i);
            tv_title.setText(bean.getFormType());
            tv_code.setText(bean.getFormNo());
            tv_time.setText(bean.getCreatedDate());
            tv_type.setText(bean.getDisplayMaintainItem());
            tv_content.setText(bean.getContentText());
            tv_status.setText(bean.getFormStatus());
            // Each row's listener captures its own bean and passes that form's id under the key
            // "formId".
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyRepairRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("formId", bean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            content.addView(inflate);
        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1 and keeps the saved filter.
            strCur = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page counter is raised before the request and rolled back in onFalue on failure,
            // so a failed page is requested again on the next pull.
            strCur++;
            loadData(formStatus);
        }

        // Drag release and header movement need no handling here.
        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
