/*
 * Checks the server for a newer app release. checkUpdate posts the app type and name. onCall then
 * compares the returned version with the installed one and asks the view to show an update dialog
 * with a download URL. A relative download path is prefixed with the configured base URL. onBefore
 * and onAfter drive the view's loading state, and onFalue shows any error message.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.genneral.utils.VersionUtils;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISettingView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISettingPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPresenter extends BasePresenterCompl implements ISettingPresenter {
    private Context context;
    private ISettingView iSettingView;
    /**
     * Endpoint for request id 1000, sent as a POST by checkUpdate.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/comm/appInterface/appUpdate";

    public SettingPresenter(Context context, ISettingView iSettingView) {
        this.context = context;
        this.context = context;
        this.iSettingView = iSettingView;
    }

    /**
     * 检测更新
     */
    @Override
    public void checkUpdate() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("appType", "Android");
        parameter.addBodyParameter("appName", "yezhu");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Download link from the last reply; it keeps its earlier value when a reply has no filePath
     * array.
     */
    private String down_url;

    @Override
    public <T> void onCall(ResponseBean<T> callBack) {
        super.onCall(callBack);
        try {
            if (callBack.getId() == 1000) {
                // optString returns an empty string for a missing field, so a reply without a
                // version still reaches compareVersion.
                JSONObject json = new JSONObject(callBack.getBean().toString());
                String version = json.optString("version");
                String updateStrategy = json.optString("updateStrategy");
                JSONArray filePath = json.optJSONArray("filePath");
                if (filePath != null) {
                    // Only the first entry of filePath is used.
                    down_url = (String) filePath.get(0);
                }
                // Links that already start with http are left unchanged; otherwise a path such as
                // /files/app.apk becomes AppConfig.baseURL followed by /files/app.apk.
                if (down_url != null && !down_url.equals("") && !down_url.toString().startsWith("http")) {
                    down_url = AppConfig.baseURL + down_url;
                }
                int isUpdate = VersionUtils.compareVersion(version, VersionUtils.getVersionName(context));
                // A positive comparison result opens the dialog with true; zero or a negative
                // result passes false, and the current down_url goes along in both cases.
                if (isUpdate > 0)
                    iSettingView.showUpdateDialog(true, down_url);
                else iSettingView.showUpdateDialog(false, down_url);
            }
        } catch (Exception e) {
            // Any parsing or comparison error falls back to the dialog with false, passing
            // whatever down_url holds at that point.
            iSettingView.showUpdateDialog(false, down_url);
        }
    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void onFalue(int id, ErrorBean errmsg) {
        super.onFalue(id, errmsg);
        if (errmsg != null)
            iSettingView.showMession(errmsg.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iSettingView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iSettingView.onRequestEnd();
    }
}
