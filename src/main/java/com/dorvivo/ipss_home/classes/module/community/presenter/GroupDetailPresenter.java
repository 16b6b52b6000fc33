/*
 * Loads one community group's details and sends join or quit requests for it, handing results to
 * an IgroupdetailView. Each public method takes the URL field whose @Id matches the number it
 * passes to getParameter, adds the shared headers and the group id as "gid", and sends it through
 * the OKHttpImple singleton. Replies come back through the callbacks below. onBefore and onAfter
 * wrap every request in the view's start and end hooks, onCall branches on the same id to handle
 * the result, and showErrorMsg passes server messages on to the view.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IgroupdetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.GroupDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IgroupdetailPresenter;

import java.lang.reflect.Type;

public class GroupDetailPresenter extends BasePresenterCompl implements IgroupdetailPresenter {

    IgroupdetailView mIgroupdetailView;
    Context context;

    public GroupDetailPresenter(Context context, IgroupdetailView mIgroupdetailView){
        this.context = context;
        this.mIgroupdetailView = mIgroupdetailView;
    }
    /**
     * Request 1000 returns the group detail JSON, which onCall turns into a GroupDetailBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String GROUP_DETAIL_URL = "/comm/topicApp/groupdetail";

    /**
     * Request 1001 is the join request; on success it only raises a toast and does not refresh the
     * view.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1001)
    private String joingroup = "/comm/topicApp/joingroup";

    /**
     * Request 1002 is the quit request, declared as GET; quitGroup fills it the same way as the
     * two POST requests.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.GET)
    @Id(1002)
    private String quitgroup = "/comm/topicApp/quitgroup";
    @Override
    public void getGroupDetail(String  gid) {
        // This 1000 must stay equal to the @Id on GROUP_DETAIL_URL and to the id tested in onCall,
        // or the reply lands in the wrong branch.
        Parameter parameter = this.getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void joinGroup(String gid) {
        Parameter parameter = this.getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void quitGroup(String gid) {
        Parameter parameter = this.getParameter(1002,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // This runs for every request id, so the view enters its loading state for detail, join
        // and quit alike.
        mIgroupdetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        mIgroupdetailView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        LUtil.e("TAG","----"+response.getBean().toString());
        // Only id 1000 carries a body that gets used (a JSON string); 1001 and 1002 just confirm
        // the action, and their bodies are ignored.
        if(response.getId() == 1000){
            String json = (String) response.getBean();
            // An empty body leaves the view as it is, with no empty-state or error call.
            if (!StringUtil.isEmpty(json)) {
                // The anonymous TypeToken subclass keeps the GroupDetailBean type available at
                // runtime for Gson.
                Type type = new TypeToken<GroupDetailBean>() {
                }.getType();
                 GroupDetailBean detailBean = new Gson().fromJson(json,type);
                mIgroupdetailView.fillData(detailBean);
            }
        }else if(response.getId() == 1001){
            // The toast says the join application succeeded and is waiting for review.
            ToastUtil.show(context,"申请加入成功,请耐心等待审核");
        }else if(response.getId() == 1002){
            // The toast says the quit application succeeded and is waiting for review.
            ToastUtil.show(context,"申请退出成功，请耐心等待审核");
        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
    }

    @Override
    public void loginTimeOut(int id) {

    }

    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {
        // Only non-empty server messages reach the view; a blank one is dropped without any
        // feedback.
        if (!StringUtil.isEmpty( errorBean.getErrorMessage() )) {
            mIgroupdetailView.showMessage( errorBean.getErrorMessage() );
        }
    }

    @Override
    public void showEmptyView(int id) {

    }
}
