/*
 * Presenter for a door list and door-opening screen. getDoorList and openDoor each build a POST
 * request through getParameter, using an id of 1000 or 1001 that matches the @Id on one of the two
 * path fields. Each adds the shared headers and one body value, then hands the request to the
 * OKHttpImple singleton. Replies come back through onCall, which branches on the same id: 1000
 * parses a DoorBean and passes it to the view, and 1001 shows a success toast. Only errors for id
 * 1001 are shown to the user, through showErrorMsg.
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
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearbyCircleView;
import com.dorvivo.ipss_home.classes.module.community.bean.DoorBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByCircleFragmentPresenter;

public class NearByCircleFragmentPresenter extends BasePresenterCompl implements INearByCircleFragmentPresenter {

    private Context context;
    private INearbyCircleView iNearbyCircle;

    public NearByCircleFragmentPresenter(Context context, INearbyCircleView iNearbyCircle) {
        this.context = context;
        this.iNearbyCircle = iNearbyCircle;
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String mGetDoorList = "/property/customerApply/doorList";

    /**
     * Path for opening a door, tied to id 1001 in openDoor, onCall and showErrorMsg.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String mOpenDoor = "/property/customerApply/openDoor";


    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {
        // Only door-opening errors reach the user; a failed door-list request shows nothing here.
        if (id == 1001) {
            ToastUtil.showCenter(context, error.getErrorMessage());
        }
    }

    @Override
    public void getDoorList(String communityCode) {
        Parameter parametr = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parametr);
        parametr.addBodyParameter("communityCode", communityCode);
        OKHttpImple.getInstance().execute(parametr);
    }

    @Override
    public void openDoor(String id) {
        Parameter parametr = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parametr);
        parametr.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parametr);
    }


    @Override
    public <T> void onCall(ResponseBean<T> object) {
        super.onCall(object);
        // The reply body is cast to String before the id is checked, so both branches depend on
        // the framework delivering the body as text.
        String jString = (String) object.getBean();
        if (object.getId() == 1000) {
            // An empty or missing body leaves the view untouched, so getDoorDataSuccess is not
            // called.
            if (!StringUtil.isEmpty(jString)) {
                Gson gson = new Gson();
                DoorBean doorBean = gson.fromJson(jString, DoorBean.class);
                iNearbyCircle.getDoorDataSuccess(doorBean);
            }

        } else if (object.getId() == 1001) {
            ToastUtil.showCenter(context, "开门成功");

        }

    }

    @Override
    public void loginTimeOut(int id) {

    }
}
