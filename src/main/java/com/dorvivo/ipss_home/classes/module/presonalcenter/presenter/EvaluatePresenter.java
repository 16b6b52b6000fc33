/*
 * Posts a satisfaction rating and remark for an item identified by id, and closes the screen once
 * the server answers. onBefore puts the view into its loading state, and onAfter takes it out.
 * Errors reach the view only through showErrorMsg.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEvaluateView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEvaluatePresenter;

public class EvaluatePresenter extends BasePresenterCompl implements IEvaluatePresenter {
    IEvaluateView iEvaluateView;

    @Id(1000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String repair_evaluate = "/maintainApp/voteForm";

    public EvaluatePresenter(IEvaluateView iEvaluateView){
        super();
        this.iEvaluateView = iEvaluateView;
    }

    @Override
    public void submitEvaluate(String id,String satisfaction,String remark){
        Parameter parameter = getParameter(1000,this);
        parameter.addBodyParameter("id",id);
        parameter.addBodyParameter("satisfaction",satisfaction);
        parameter.addBodyParameter("remark",remark);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showErrorMsg(int method,ErrorBean error){
        iEvaluateView.showErroeMsg(error.getErrorMessage());
    }

    @Override
    public void showEmptyView(int method){

    }

    @Override
    public <T> void onCall(ResponseBean<T> response){
        super.onCall(response);
        iEvaluateView.showErroeMsg("评价提交成功");
        iEvaluateView.back();
    }

    @Override
    public void onFalue(int id, ErrorBean error){
        super.onFalue(id,error);
    }

    @Override
    public void onAfter(int id){
        // Pairs with onRequestStart(true) in onBefore to bracket each request's loading state.
        super.onAfter(id);
        iEvaluateView.onRequestEnd();
    }

    @Override
    public void onBefore(int id){
        super.onBefore(id);
        iEvaluateView.onRequestStart(true);
    }

}
