/*
 * Sends a new topic post, with its text fields and image files, as a multipart upload, and fetches
 * the list of topic categories for the posting screen. Each request is built from an annotated URL
 * field whose @Id is passed to getParameter. The same id comes back in onCall and onFalue, which
 * tells the two replies apart. Results and progress go to the IReleaseTopicView given to the
 * constructor. Categories are parsed from JSON and passed to fillData, and a finished post shows a
 * message and closes the screen through back.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IReleaseTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IReleaseTopicPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖
 */

public class ReleaseTopicPresenter extends BasePresenterCompl implements IReleaseTopicPresenter{

    /**
     * Request id 1000, sent by getPushTopicCategory; its reply body is read as a JSON array of
     * TopicTypeBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    //话题分类
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";

    /**
     * Request id 1001 uses the UPLOAD method, so pushTopic can attach files along with its body
     * fields.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    //发帖、话题
    private String PUSHTOPIC_URL = "/comm/topicApp/appTopicsave";

    private IReleaseTopicView iReleaseTopicView;
    public ReleaseTopicPresenter(IReleaseTopicView iReleaseTopicView){
        this.iReleaseTopicView = iReleaseTopicView;
    }

    @Override
    public void pushTopic(String categoryId,String communityId,String topicTitle,String contentText
            ,String creamLevel ,List<File> fileList,int type) {
        // Id 1001 ties this request to PUSHTOPIC_URL and to the success branch in onCall.
        Parameter parameter = getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("categoryId",categoryId);
        parameter.addBodyParameter("communityId",communityId);
        parameter.addBodyParameter("topicTitle",topicTitle);
        parameter.addBodyParameter("contentText",contentText);
        parameter.addBodyParameter("creamLevel",creamLevel);
        // The type field is sent only for a positive value; with 0 or a negative value the server
        // gets no type field at all.
        if(type>0)
        parameter.addBodyParameter("type",type+"");
        // 参数1: 后台服务器接收文件的名称
        // 参数2:  文件后缀名   .jpg等
        // 参数3:  文件的File形式
        OKHttpImple.getInstance().executeUploadFile("topicIcon", ".jpg", fileList, parameter);
    }

    @Override
    public void getPushTopicCategory() {
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Success needs no reply body here: the view gets a success message and then leaves the
        // screen.
        if(response.getId() == 1001){ //发布
            iReleaseTopicView.showErroeMsg("发布成功");
            iReleaseTopicView.back();
        }else if(response.getId() == 1000){//分类
            String json = (String) response.getBean();
            // An empty reply body leaves the view untouched, so fillData is only called when there
            // was JSON to parse.
            if(!StringUtil.isEmpty(json)){
                Type TopicTypeBeanListType = new TypeToken<ArrayList<TopicTypeBean>>() {}.getType();
                ArrayList<TopicTypeBean> list = new Gson().fromJson(json,TopicTypeBeanListType);
                iReleaseTopicView.fillData(list);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A null ErrorBean fails silently; only a non-null one reaches the view as a message.
        if(errorBean != null){
            iReleaseTopicView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    /**
     * onBefore and onAfter bracket every request of either id, so the view's loading state starts
     * and ends for both.
     */
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iReleaseTopicView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iReleaseTopicView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }
}
