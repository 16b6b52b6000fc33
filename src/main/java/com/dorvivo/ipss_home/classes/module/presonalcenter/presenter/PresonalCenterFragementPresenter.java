/*
 * Fetches the current user's info with one POST request and hands the raw JSON string to the view.
 * The same string is also cached in shared preferences under "validateCommunityString".
 * loadUserInfo sends request id 1000, and onCall is the only callback that does more than the base
 * class.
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPresonalCenterFragementView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPresonalCenterFragementPresenter;

public class PresonalCenterFragementPresenter extends BasePresenterCompl implements IPresonalCenterFragementPresenter {
    private IPresonalCenterFragementView iPresonalCenterFragementView;

    /**
     * The id 1000 matches the id that loadUserInfo passes to getParameter and that onCall checks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/systemApp/userInfo";

    public PresonalCenterFragementPresenter(IPresonalCenterFragementView iPresonalCenterFragementView) {
        this.iPresonalCenterFragementView = iPresonalCenterFragementView;
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Any exception here is caught and ignored, including a failed String cast or an error
        // thrown by initInfo. In that case the view is left as it was.
        try {
            if (bean.getId() == 1000) {
                String reuslt = (String) bean.getBean();
                if (!StringUtil.isEmpty(reuslt)) {
                    // The cache is written before initInfo runs, so the stored copy exists even if
                    // the view throws.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", reuslt);
                    iPresonalCenterFragementView.initInfo(reuslt);
                }
            }
        } catch (Exception ex) {

        }
    }


    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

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
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
    }

    @Override
    public void loadUserInfo() {
        // No body parameters are sent. The request carries only the headers that AddRequestHeader
        // adds.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
}
