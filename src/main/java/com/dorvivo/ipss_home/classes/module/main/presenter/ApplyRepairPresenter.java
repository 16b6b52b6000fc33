/*
 * Backs the repair request form. loadHouseData fetches the user's houses, and commitApply uploads
 * the request with optional images, audio and video. Both calls build a Parameter by request id,
 * add headers through AddRequestHeader and send through OKHttpImple. onCall routes replies by id
 * to the view, and onFalue shows failure messages. The loading state starts only for the upload
 * but is ended after every request.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRepairView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRepairPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请维修
 */
public class ApplyRepairPresenter extends BasePresenterCompl implements IApplyRepairPresenter {

    private IApplyRepairView iApplyRepairView;

    public ApplyRepairPresenter(IApplyRepairView iApplyRepairView) {
        this.iApplyRepairView = iApplyRepairView;
    }

    /**
     * Ids 1000 and 1001 tie these path fields to the getParameter calls and the onCall branches,
     * so changing one means changing the others too.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String commit_data_url = "/maintainApp/saveMaintain";//维修申请提交
    @Filter(MJFilter.class)
    @HttpRespon(value = HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";//获取房屋信息

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void loadHouseData() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * files must not be null, because its size is read; audioAttachment and videoAttachment are
     * file paths and are skipped when empty.
     */
    @Override
    public void commitApply(String communityId, String houseId, String reporterName,
                            String reporterPhone, String contentText, String groupCheckFlag,
                            String audioAttachment, String videoAttachment, List<File> files,
                            String maintainItemId,String planDay,String planTimeId) {
        // Index-aligned lists of field names, suffixes and file groups; for example, three images
        // and a video path give [imageAttachment, videoAttachment], [.jpg, .mp4] and [[a, b, c],
        // [video]].
        List<String> postfixes = new ArrayList<>();
        List<String> namesKey = new ArrayList<>();
        List<List<File>> filesKey = new ArrayList<>();
        if (files.size() > 0) {
            namesKey.add("imageAttachment");
            postfixes.add(".jpg");
            filesKey.add(files);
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
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("reporterName", reporterName);
        parameter.addBodyParameter("reporterPhone", reporterPhone);
        parameter.addBodyParameter("contentText", contentText);
        parameter.addBodyParameter("maintainItemId", maintainItemId);
        parameter.addBodyParameter("communityId", communityId);
        // planDay and planTimeId are sent only when groupCheckFlag is "0" and both values are
        // non-empty; with flag "1", or with only planDay set, neither is sent.
        if ("0".equals(groupCheckFlag)){
            if (!StringUtil.isEmpty(planDay) && !StringUtil.isEmpty(planTimeId)){
                parameter.addBodyParameter("planDay",planDay);
                parameter.addBodyParameter("planTimeId",planTimeId);
            }
        }
        // Headers are added last, after all body fields and just before the upload.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(namesKey, postfixes, filesKey, parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        if (data.getId() == 1001) {
            // Cast directly to a list of HouseInfoBean, the class named on load_house_url's
            // @HttpRespon; a null or empty list does not update the view.
            ArrayList<HouseInfoBean> list = (ArrayList<HouseInfoBean>) data.getBean();
            if (list != null && list.size() > 0) {
                iApplyRepairView.updateData(list);
            }
        } else if (data.getId() == 1000) {
            // Any non-empty string body counts as success; an empty string shows the failure text,
            // and a null body shows nothing.
            if (data.getBean() != null) {
                if (!StringUtil.isEmpty((String) data.getBean())) {
                    iApplyRepairView.showErroeMsg("提交成功");
                    iApplyRepairView.back();
                }else{
                    iApplyRepairView.showErroeMsg("提交失败");
                }
            }
        }
    }

    @Override
    public void showErrorMsg(int requestid, ErrorBean error) {
    }

    @Override
    public void onFalue(int id, ErrorBean e) {
        super.onFalue(id, e);
        // Shows the error's message when one is given; a null error is ignored.
        if (e != null) {
            iApplyRepairView.showErroeMsg(e.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the upload starts the loading state; the house lookup runs without it, though
        // onAfter still ends the state for every request.
        if (id == 1000) {
            iApplyRepairView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iApplyRepairView.onRequestEnd();
    }

}
