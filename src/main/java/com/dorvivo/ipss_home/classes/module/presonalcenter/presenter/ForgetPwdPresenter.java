/*
 * Runs a password-recovery flow over three GET requests, each tied to a request id: 1000 asks for
 * a code, 1001 checks the code, and 1002 loads a community list. getCode and getCommunityList only
 * send their request. validatePhoneNo also stores its inputs so that onCall can pass them on to
 * RetrieveActivity when response 1001 arrives. Response 1002 is parsed from JSON, flattened and
 * sorted before it reaches the view. onBefore and onAfter wrap every request with the view's start
 * and end hooks. The view's timer stays running only after a code request that did not fail.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RetrieveActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IForgetPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IForgetPwdPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class ForgetPwdPresenter extends BasePresenterCompl implements IForgetPwdPresenter {

    /**
     * The id 1000 here is the number getCode passes to getParameter and the number onAfter tests,
     * so all three must change together.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String toOto = "/web/authCode";

    /**
     * Id 1001 is shared with validatePhoneNo and with the onCall branch that opens
     * RetrieveActivity.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String validatePhoenNoUrl = "/web/codeCheck";
    /**
     * Id 1002 is shared with getCommunityList and with the onCall branch that parses the community
     * JSON.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";


    private IForgetPwdView iForgetPwdView;
    private Context context;
    /**
     * phone, code and orgCode hold the arguments of the latest validatePhoneNo call until its
     * response arrives. A second call made before that response overwrites them.
     */
    private String phone;
    private String code;
    private  String orgCode;

    public ForgetPwdPresenter(IForgetPwdView iForgetPwdView, Context context) {
        this.iForgetPwdView =iForgetPwdView;
        this.context = context;

    }

    @Override
    public void showEmptyView(int requestId) {

    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {
    }

    @Override
    public void getCode(String orgCode,String phone) {
        Parameter p = getParameter(1000, this);
        p.addHeadParameter("orgCode", orgCode);
        p.addBodyParameter("phone",phone);
        // businessType "2" is the same value validatePhoneNo sends, so the request for a code and
        // the check of that code carry matching parameters.
        p.addBodyParameter("businessType","2");
        OKHttpImple.getInstance().execute(p);
    }

    @Override
    public void validatePhoneNo(String orgCode,String phone, String code) {
        // These are saved before the request is sent because onCall receives only the response,
        // yet it must forward these values to RetrieveActivity.
        this.phone = phone;
        this.code = code;
        this.orgCode = orgCode;
        Parameter p = getParameter(1001, this);
        p.addHeadParameter("orgCode", orgCode);
        p.addBodyParameter("phone",phone);
        p.addBodyParameter("authCode",code);
        p.addBodyParameter("businessType","2");
        OKHttpImple.getInstance().execute(p);
    }

    @Override
    public void getCommunityList(String orgCode) {
        Parameter parameter = getParameter(1002, this);
        // Unlike the other two requests, this one adds no orgCode header; withoutOrg is its only
        // body parameter.
        parameter.addBodyParameter("withoutOrg","1");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        // A successful 1001 response is enough to move on, since its bean is never read. The next
        // screen gets the extras phone, code and orgCode from the stored fields.
        if(responseBean.getId() == 1001){
            Intent intent = new Intent(context, RetrieveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone",phone);
            bundle.putString("code",code);
            bundle.putString("orgCode",orgCode);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else  if (responseBean.getId()==1002){
            // The bean is cast to String, so it is expected to be raw JSON text. An empty string
            // skips the update and leaves the view's list as it was.
            String s = (String) responseBean.getBean();
            if(!StringUtil.isEmpty(s)){
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PinyinCommunityBean objects instead of plain maps.
                Type type = new TypeToken<ArrayList<PinyinCommunityBean>>(){}.getType();
                ArrayList<PinyinCommunityBean> communityList = gson.fromJson(s, type);
                ArrayList<CommunityBean> communityBeanList = loadLetterView(communityList);
                iForgetPwdView.ChooseCid(communityBeanList);
            }
        }
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        iForgetPwdView.onRequestEnd();
        // The timer is left running after a code request (1000) and cancelled after 1001 or 1002.
        if (requestCode != 1000) {
            iForgetPwdView.cancelTimer();
        }
    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
        iForgetPwdView.onRequestStart();
    }

    @Override
    public void onFalue(int requestCode, ErrorBean errorBean) {
        super.onFalue(requestCode, errorBean);
        // The message is shown only when an ErrorBean exists. The timer is cancelled in every
        // case, including a failed code request.
        if (null != errorBean) {
            iForgetPwdView.showMession(errorBean.getErrorMessage());
        }
        iForgetPwdView.cancelTimer();
    }
    /**
     * 加载字母表
     * @param communityList
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> communityList) {
        // Flattens grouped data. Each group carries a letter idx and a list of communities, and
        // every inner entry becomes one CommunityBean whose sortLetters and idx are both set to
        // the group's idx. For example, group A with 2 entries plus group B with 1 entry gives 3
        // beans.
        ArrayList<CommunityBean> communityList1 = new ArrayList<>();
        for (int i =0;i<communityList.size();i++){
            String idx = communityList.get(i).getIdx();
            for(int j=0;j<communityList.get(i).getList().size();j++){
                CommunityBean communityBean = new CommunityBean();
                communityBean.setSortLetters(communityList.get(i).getIdx());
                communityBean.setIdx(idx);
                communityBean.setName(communityList.get(i).getList().get(j).getName());
                communityBean.setId(communityList.get(i).getList().get(j).getId());
                communityBean.setAddress(communityList.get(i).getList().get(j).getAddress());
                communityBean.setLogoImageURL(communityList.get(i).getList().get(j).getLogoImageURL());
                communityBean.setOrgId(communityList.get(i).getList().get(j).orgId);
                communityBean.setOrgCode(communityList.get(i).getList().get(j).orgCode);
                communityList1.add(communityBean);
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(communityList1, new PinyinComparator());
        // The returned order is the one PinyinComparator produces, not the order the server sent.
        return communityList1;
    }
}
