/*
 * Backs the complaint form. It loads the user's houses, loads the complaint types for a chosen
 * community, and uploads a complaint with optional images, audio and video. Each request is built
 * by getParameter with an id that matches one annotated path field, gets headers from
 * AddRequestHeader and is sent through OKHttpImple. onCall routes each reply by that id to the
 * view, and onFalue shows the failure message. The loading state starts only for the submit but is
 * ended after every request.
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyComplaintView;
import com.dorvivo.ipss_home.classes.module.main.bean.ComplainTypeBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyComplaintPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请投诉
 */
public class ApplyComplaintPresenter extends BasePresenterCompl implements IApplyComplaintPresenter {

    private IApplyComplaintView iApplyComplaintView;

    public ApplyComplaintPresenter(IApplyComplaintView iApplyComplaintView) {
        this.iApplyComplaintView = iApplyComplaintView;
    }
    /**
     * Sent as a multipart upload; unlike the two lookups below, it carries no MJFilter.
     */
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String commit_apply_url = "/comm/appInterface/complaintSubmit";//投诉申请提交
    @HttpRespon(value = HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";//获取房屋信息
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    private String complaint_types = "/comm/appInterface/complaintTypes";//获取投诉类型

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * imageAttachment must not be null, because its size is read; audio and video are passed as
     * file paths and are skipped when empty.
     */
    @Override
    public void commitApply(String houseId, String complainantName, String companyId, String phone,
                            String type, String contentText, String audioAttachment, String videoAttachment,
                            List<File> imageAttachment) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("complainantName", complainantName);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("companyId", companyId);
        parameter.addBodyParameter("type", type);
        parameter.addBodyParameter("contentText", contentText);
        // The three lists stay index-aligned: entry i names a form field, its file suffix and its
        // files. With two images and an audio path but no video, they become [imageAttachment,
        // audioAttachment], [.jpg, .wav] and [[img1, img2], [audio]].
        List<String> postfixes = new ArrayList<>();
        List<String> namesKey = new ArrayList<>();
        List<List<File>> filesKey = new ArrayList<>();
        // An empty image list adds no image part at all, rather than an empty one.
        if (imageAttachment.size() > 0) {
            namesKey.add("imageAttachment");
            postfixes.add(".jpg");
            filesKey.add(imageAttachment);
        }
        if (!StringUtil.isEmpty(audioAttachment)) {
            namesKey.add("audioAttachment");
            postfixes.add(".wav");
            List<File> audiofiles = new ArrayList<>();
            File auaido = new File(audioAttachment);
            audiofiles.add(auaido);
            filesKey.add(audiofiles);
        }
        if (!StringUtil.isEmpty(videoAttachment)) {
            namesKey.add("videoAttachment");
            postfixes.add(".mp4");
            List<File> videofiles = new ArrayList<>();
            File video = new File(videoAttachment);
            videofiles.add(video);
            filesKey.add(videofiles);
        }
        // Headers are added after the body fields; both are on the parameter before the upload
        // starts.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(namesKey, postfixes, filesKey, parameter);
    }

    @Override
    public void loadHouseData() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadTypeData(String houseId) {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The argument is sent under the key communityId.
        parameter.addBodyParameter("communityId", houseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        if (data.getId() == 1000) {
            try {
                // Success is decided by the body, not the transport: the error object's err_code
                // must be the string "0". Any other code shows the failure text and keeps the
                // screen open.
                JSONObject json = new JSONObject(data.getBean().toString());
                JSONObject error = json.optJSONObject("error");
                if ("0".equals(error.optString("err_code"))){
                    iApplyComplaintView.showErroeMsg("提交成功");
                    iApplyComplaintView.back();
                }else {
                    iApplyComplaintView.showErroeMsg("提交失败");
                }
            } catch (Exception e) {
            }
        } else if (data.getId() == 1001) {
            // The bean is cast directly to a list of HouseInfoBean, the class named on
            // load_house_url's @HttpRespon; a null or empty list leaves the view as it is.
            ArrayList<HouseInfoBean> list = (ArrayList<HouseInfoBean>) data.getBean();
            if (list != null && list.size() > 0) {
                iApplyComplaintView.updateData(list);
            }
        }else if (data.getId() == 1003) {
            java.lang.reflect.Type type = new TypeToken<List<ComplainTypeBean>>() {
            }.getType();
            // Parses the body's text with a TypeToken so that Gson yields ComplainTypeBean items;
            // a null result is not passed on.
            List<ComplainTypeBean> typeList = new Gson().fromJson(data.getBean().toString(), type);
            if (typeList != null) {
                iApplyComplaintView.updateComplaintType(typeList);
            }
        }

    }

    @Override
    public void showErrorMsg(int requestid, ErrorBean error) {
    }

    @Override
    public void onFalue(int id, ErrorBean e) {
        super.onFalue(id, e);
        // Shows the error's own message; a null error shows nothing.
        if (e != null) {
            iApplyComplaintView.showErroeMsg(e.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the submit shows the loading state, so the house and type lookups run silently,
        // while onAfter ends the state for every id.
        if (id == 1000) {
            iApplyComplaintView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iApplyComplaintView.onRequestEnd();
    }

}
