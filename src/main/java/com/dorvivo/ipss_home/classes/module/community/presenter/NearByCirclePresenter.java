/*
 * Presenter that only stores its INearbyCircle view. It sends no requests, and its empty-view,
 * error and login-timeout callbacks all do nothing.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearbyCircle;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByCirclePresenter;

public class NearByCirclePresenter extends BasePresenterCompl implements INearByCirclePresenter {

    private INearbyCircle iNearbyCircle;

    public NearByCirclePresenter(INearbyCircle iNearbyCircle) {

        this.iNearbyCircle = iNearbyCircle;
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    @Override
    public void loginTimeOut(int id) {

    }
}
