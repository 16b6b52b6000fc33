/*
 * Shows the detail of a house lease and lets the user withdraw it. getLeaseDetail fetches the
 * detail (request 1000) and remembers the lease id, and cancelRelease sends that id to withdraw
 * (1001). onCall parses the detail JSON into ReleaseDetailBean for the view. After a withdrawal it
 * shows a message and reloads the detail, so the view shows the new state.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseDetailHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseDetailHousePresenter;

import java.lang.reflect.Type;

public class ReleaseDetailHousePresenter extends BasePresenterCompl implements IReleaseDetailHousePresenter{
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getClubCommonRulesUrl = "/asset/app/appGetLeaseDetail";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String cancelRelease = "/asset/app/appGiveUp";
    IReleaseDetailHouseView iReleaseDetailHouseView;
    /**
     * Set only by getLeaseDetail and reused by cancelRelease, so getLeaseDetail must run first or
     * the withdrawal carries a null id.
     */
    private String leaseId;
    public ReleaseDetailHousePresenter(IReleaseDetailHouseView iReleaseDetailHouseView) {
        this.iReleaseDetailHouseView = iReleaseDetailHouseView;
    }

    @Override
    public void getLeaseDetail(String leaseId) {
        this.leaseId =leaseId;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("leaseId",leaseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void cancelRelease() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("leaseId",leaseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> baseBeanResponseBean) {
        super.onCall(baseBeanResponseBean);
        if (baseBeanResponseBean.getId() == 1000){
            Type type = new TypeToken<ReleaseDetailBean>() {
            }.getType();
            Gson gson = new Gson();
            // The reply is a JSON string. Gson returns null for an empty body, in which case the
            // view is not updated, and it throws on malformed JSON.
            ReleaseDetailBean releaseDetailBean = gson.fromJson(baseBeanResponseBean.getBean().toString(), type);
            if (releaseDetailBean != null){
                iReleaseDetailHouseView.update(releaseDetailBean);
            }
        }else if (baseBeanResponseBean.getId() == 1001){
            iReleaseDetailHouseView.showErroeMsg("取消成功");
            // Fetching again with the stored id refreshes the page after the withdrawal, and the
            // result comes back through onCall under id 1000.
            getLeaseDetail(leaseId);
        }
    }

    @Override
    public void onFalue(int requestId, ErrorBean errorBean) {
        super.onFalue(requestId, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override

    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int requestId) {

    }
}
