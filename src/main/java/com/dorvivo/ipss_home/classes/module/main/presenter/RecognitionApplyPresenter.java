/*
 * Submits a good-deeds application form as a multipart upload (request 1000), with optional
 * picture, voice and video attachments, and loads the user's houses for the form (1001). onCall
 * handles each response by id: a successful submit informs the view and closes the screen, and a
 * non-empty house list goes to the view. onBefore and onAfter drive the view's progress state
 * around requests.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRecognitionApply;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRecognitionApplyPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:好人好事申请
 */

public class RecognitionApplyPresenter extends BasePresenterCompl implements IRecognitionApplyPresenter{
    /**
     * The UPLOAD method goes through executeUploadFile rather than execute, and onCall reads its
     * raw JSON reply.
     */
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String commit_apply_url = "/comm/appInterface/praiseSubmit";
    @Filter(MJFilter.class)
    @HttpRespon(HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";
    private IRecognitionApply iRecognitionApply;
    private Context context;

    public RecognitionApplyPresenter(Context context, IRecognitionApply iRecognitionApply) {
        this.iRecognitionApply = iRecognitionApply;
        this.context = context;
    }

    @Override
    public void loadHouseData() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void commitApply(String houseId, String name, String phone, String content, String voicePath, String videoPath, List<File> pictures) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("submitterName", name);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("contentText",  content);
        //上传的文件
        List<String> names = new ArrayList<>();
        // names, types and files are parallel lists: entry i gives the form field, the file
        // extension and the files for one kind of attachment. For example, two pictures plus a
        // voice path give names [imageAttachment, audioAttachment], types [.jpg, .wav] and files
        // [[p1, p2], [voice]].
        List<String> types = new ArrayList<>();
        List<List<File>> files = new ArrayList<>();
        // pictures must not be null; an empty list adds no image entry.
        if (pictures.size() > 0) {
            names.add("imageAttachment");
            types.add(".jpg");
            files.add(pictures);
        }
        // Voice and video are optional single files, skipped when their path is empty.
        if (!StringUtil.isEmpty(voicePath)) {
            names.add("audioAttachment");
            types.add(".wav");
            List<File> file = new ArrayList<>();
            File flie = new File(voicePath);
            file.add(flie);
            files.add(file);
        }
        if (!StringUtil.isEmpty(videoPath)) {
            names.add("videoAttachment");
            types.add(".mp4");
            List<File> file = new ArrayList<>();
            File flie = new File(videoPath);
            file.add(flie);
            files.add(file);
        }
        // Headers are added after the body fields but before the upload starts.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(names, types, files, parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> baseBeanResponseBean) {
        super.onCall(baseBeanResponseBean);
        if (baseBeanResponseBean.getId() == 1000) {
            try {
                // Success means error.err_code equals "0"; the message is shown first, then the
                // screen, which must be an Activity, is finished.
                JSONObject object = new JSONObject(baseBeanResponseBean.getBean().toString());
                JSONObject error = object.optJSONObject("error");
                String errcode = error.optString("err_code");
                if ("0".equals(errcode)) {
                    iRecognitionApply.showErroeMsg("提交成功");
                    ((Activity) context).finish();
                } else {
                    iRecognitionApply.showErroeMsg("提交失败");
                }
            } catch (Exception e) {

            }
        } else if (baseBeanResponseBean.getId() == 1001) {
            List<HouseInfoBean> beanList = (List<HouseInfoBean>) baseBeanResponseBean.getBean();
            // A null or empty house list leaves the view unchanged.
            if (beanList != null && beanList.size() > 0){
                iRecognitionApply.updateData(beanList);
            }
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs for every request id, so onRequestEnd also runs after house loads that never called
        // onRequestStart.
        iRecognitionApply.onRequestEnd();
    }  @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the submit shows the progress state.
        if (id == 1000){
            iRecognitionApply.onRequestStart();
        }
    }

    @Override
    public void onFalue(int requestId, ErrorBean errorBean) {
        super.onFalue(requestId, errorBean);
    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {
        // Shows the error message from the response directly to the user.
        iRecognitionApply.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void loginTimeOut(int id) {

    }

    @Override
    public void showEmptyView(int requestId) {

    }
}
