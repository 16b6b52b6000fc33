/*
 * Drives a user's service-validation form. It loads communities, buildings, houses and customer
 * relation types for pickers, submits the completed application, and reports the results to the
 * view. Each request is a GET built from one of five annotated paths, chosen by the id from 1000
 * to 1004 passed to getParameter, and every reply comes back through onCall, which branches on
 * that id. getLd takes a community id and getRoomNo takes a building id. The community reply is
 * flattened and sorted by pinyin letter, and the first entry is saved as the default community
 * when none is stored yet. After a submit, the view goes back, and MainActivity is opened first
 * when type is "1".
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IUserServiceValidateView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UserRelateBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IUserServiceValidatePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class UserServiceValidatePresenter extends BasePresenterCompl implements IUserServiceValidatePresenter {
    private IUserServiceValidateView iUserServiceValidateView;
    /**
     * Used only to start MainActivity after a submit reply.
     */
    private Context context;
    /**
     * Compared with "1" after a submit to decide whether MainActivity is started before the view
     * goes back.
     */
    private String type;

    public UserServiceValidatePresenter(IUserServiceValidateView iUserServiceValidateView, Context context, String type) {
        this.iUserServiceValidateView = iUserServiceValidateView;
        this.context = context;
        this.type = type;
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String mUserApplyValidateUrl = "/property/customerApply/apply";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String userRelateUrl = "/property/customerApply/customerTypes";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String userLdNoUrl = "/comm/appInterface/getBuilding";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.GET)
    private String userRoomNoUrl = "/comm/appInterface/getHouse";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";


    /**
     * @param customerType 客户关系
     */
    @Override
    public void userValidateSumit(String ownerName, String ownerMobilePhone, String certificateNo, String communityId,String buildingId,String houseId,String customerType) {
        // Every argument is added as a body field under its own name, with no checks; the reply is
        // handled in the id 1000 branch of onCall.
        Parameter parameter = super.getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("ownerName", ownerName);
        parameter.addBodyParameter("ownerMobilePhone", ownerMobilePhone);
        parameter.addBodyParameter("certificateNo", certificateNo);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("buildingId", buildingId);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("customerType", customerType);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCommunityList() {
        // Sends only the shared headers; the reply is turned into the sorted community list in
        // onCall.
        Parameter parameter = super.getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getUserRelate() {
        Parameter parameter = super.getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getLd(String communityId) {
        Parameter parameter = super.getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The community id is sent under the key cid.
        parameter.addBodyParameter("cid", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getRoomNo(String buildingId) {
        Parameter parameter = super.getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The building id is sent under the key bid.
        parameter.addBodyParameter("bid", buildingId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Left empty; errors reach the view through onFalue instead.
     */
    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Logs the raw reply for every id. It calls toString on the bean, so a null bean throws
        // here before any branch runs.
        LUtil.e("TAG","----"+response.getBean().toString());
        if (response.getId() == 1000) {
            // The submit reply is shown as a message when it is not empty, and the view then goes
            // back whether or not a message was shown.
            String message=response.getBean().toString();
            if(!StringUtil.isEmpty(message)){
                iUserServiceValidateView.showMession(message);
            }
            // Starts MainActivity only when this presenter was built with type "1"; back() runs in
            // either case.
            if("1".equals(type)) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
            iUserServiceValidateView.back();
        }else if(response.getId()==1001){
            String jsonStr=(String)response.getBean();
            if(!StringUtil.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<UserRelateBean>>() {
                }.getType();
                ArrayList<UserRelateBean> list = new Gson().fromJson(jsonStr, type);
                // A reply that parses to null or an empty list shows a no-data message instead of
                // filling the picker; the building and house branches follow the same rule, and an
                // empty reply string skips the branch entirely.
                if(list!=null&&list.size()>0){
                    iUserServiceValidateView.fillUserRelateList(list);
                }else{
                    iUserServiceValidateView.showMession("暂无相关数据");
                }
            }
        }else if(response.getId()==1002){
            String jsonStr=(String)response.getBean();
            if(!StringUtil.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<LdBean>>() {
                }.getType();
                ArrayList<LdBean> list = new Gson().fromJson(jsonStr, type);
                if(list!=null&&list.size()>0){
                    iUserServiceValidateView.fillLdList(list);
                }else{
                    iUserServiceValidateView.showMession("暂无相关数据");
                }
            }
        }else if(response.getId()==1003){
            String jsonStr=(String)response.getBean();
            if(!StringUtil.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<RoomBean>>() {
                }.getType();
                ArrayList<RoomBean> list = new Gson().fromJson(jsonStr, type);
                if(list!=null&&list.size()>0){
                    iUserServiceValidateView.fillRoomNoList(list);
                }else{
                    iUserServiceValidateView.showMession("暂无相关数据");
                }
            }
        }else if(response.getId()==1004){
            String jsonStr=(String)response.getBean();
            if(!StringUtil.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                 // The parsed letter groups are kept in communityList, and loadLetterView rebuilds
                 // sourceDateList from them.
                 communityList=new Gson().fromJson(jsonStr, type);
                sourceDateList= loadLetterView(communityList);
                if(sourceDateList!=null&&sourceDateList.size()>0){
                    //设置默认小区 没有value 则值设置第一个
                    String currentSelectCommunityBeanString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
                    // Writes only when nothing is stored yet, so an existing choice is kept; the
                    // stored value is the JSON of the first entry after sorting.
                    if(StringUtil.isEmpty(currentSelectCommunityBeanString)){//没有value值 值为空
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString",new Gson().toJson(sourceDateList.get(0)));
                    }
                }
                // Called whether or not the flattened list has entries.
                iUserServiceValidateView.fillCommunity(sourceDateList);
            }
        }
    }

    /**
     * Reused across calls: loadLetterView clears and refills this same instance and returns it, so
     * a list the view received earlier changes when communities are reloaded.
     */
    private ArrayList<CommunityBean> sourceDateList = new ArrayList<>();
    private ArrayList<PinyinCommunityBean> communityList;

    /**
     * Flattens the letter groups into one CommunityBean per community, each tagged with its
     * group's idx as its sort letter. For example, group A with two communities and group B with
     * one give three beans, two lettered A and one lettered B, which PinyinComparator then sorts.
     * A null list or null group list throws.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> list) {
        sourceDateList.clear();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                CommunityBean sortModel = new CommunityBean();
                sortModel.setSortLetters(list.get(i).getIdx());
                sortModel.setName(((PinyinCommunityBean.CommunityBeanList) list.get(i).getList().get(j)).getName());
                sortModel.setId(((PinyinCommunityBean.CommunityBeanList) list.get(i).getList().get(j)).getId());
                sortModel.setAddress(((PinyinCommunityBean.CommunityBeanList) list.get(i).getList().get(j)).getAddress());
                sortModel.setLogoImageURL(((PinyinCommunityBean.CommunityBeanList) list.get(i).getList().get(j)).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        // 根据a-z进行排序源数据
        PinyinComparator comparator = new PinyinComparator();
        Collections.sort(sourceDateList, comparator);
        return sourceDateList;
    }

    @Override
    public void showEmptyView(int i) {

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Shows a message only when an error bean is present; the base class handler runs first
        // either way.
        if(errorBean!=null) {
            iUserServiceValidateView.showMession(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // onBefore and onAfter bracket each of the five requests with the view's start and end
        // hooks.
        iUserServiceValidateView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iUserServiceValidateView.onRequestEnd();
    }
}
