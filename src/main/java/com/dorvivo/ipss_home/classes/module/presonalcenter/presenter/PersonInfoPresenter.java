/*
 * Drives the personal information screen through four requests: logout (1000, GET), fetching the
 * user's profile (1001), saving profile changes with image upload (1002) and cancelling the
 * account (ID.ID_Cancel_User). Each action builds a parameter by id, adds the shared headers and
 * sends it. The callbacks then branch on the same ids. The profile reply is cached in shared
 * preferences and shown in the view, a successful save shows a message and goes back, and a
 * successful cancellation finishes the activity. Logout stays silent: its start and failure are
 * not reported to the view, and its response is ignored.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPersonInfoView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPersonInfoPresenter;
import com.dorvivo.ipss_home.config.ID;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class PersonInfoPresenter extends BasePresenterCompl implements IPersonInfoPresenter {
    private IPersonInfoView iPersonInfoView;

    /**
     * Request 1000 logs out with a GET; onBefore and onFalue skip the view for this id, and onCall
     * ignores its response.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String LoginOut = "/web/logout";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";
    /**
     * Sent as an upload, so saveData uses executeUploadFile instead of execute.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_data_url = "/systemApp/updateUser";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(ID.ID_Cancel_User)
    @Method(AppBaseConfig.Method.POST)
    private String ID_cancel_user = "/web/cancelUser";

    public PersonInfoPresenter(IPersonInfoView iPersonInfoView) {
        this.iPersonInfoView = iPersonInfoView;
    }


    @Override
    public void getPersonInfo() {
        Parameter param = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(param);
        OKHttpImple.getInstance().execute(param);
    }

    @Override
    public void exitOtp() {
        Parameter param = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(param);
        OKHttpImple.getInstance().execute(param);
    }

    @Override
    public void saveData(String nikeName, String phone, String email, List<File> imgList) {
        Parameter param = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(param);
        param.addBodyParameter("name", nikeName);
        param.addBodyParameter("phone", phone);
        if (!StringUtil.isEmpty(email)) {
            param.addBodyParameter("email", email);
        }
        OKHttpImple.getInstance().executeUploadFile("images", ".jpg", imgList, param);
    }

    /**
     * 注销用户
     */
    @Override
    public void cancellationAccount() {
        // On success, onCall finishes the activity; on failure, onFalue shows the server's
        // message.
        Parameter param = getParameter(ID.ID_Cancel_User, this);
        AddRequestHeader.addHeaderParamer(param);
        OKHttpImple.getInstance().execute(param);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1001) {
            String userListStr = (String) response.getBean();
            // The raw reply string is saved under "validateCommunityString" before the view is
            // filled, so the saved copy is the unparsed JSON.
            if (!StringUtil.isEmpty(userListStr)) {
                Type type = new TypeToken<ValidatePersonInfo>() {
                }.getType();
                ValidatePersonInfo info = new Gson().fromJson(userListStr, type);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", userListStr);
                iPersonInfoView.initInfo(info);
            }
        } else if (response.getId() == 1002) {
            // Any successful reply to the save counts as success; its body is not read.
            iPersonInfoView.showErroeMsg("修改成功");
            iPersonInfoView.back();
        } else if (response.getId() == ID.ID_Cancel_User) {
            iPersonInfoView.finishActivity();
        }
    }


    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // Failures of the logout request are not shown; other failures show the server message
        // only when an error bean is present.
        if (1000 != id && bean != null) {
            iPersonInfoView.showErroeMsg(bean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        if (1000 != id) {
            iPersonInfoView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Progress ends for every id, including logout, even though onBefore did not start it for
        // that request.
        iPersonInfoView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {


    }
}
