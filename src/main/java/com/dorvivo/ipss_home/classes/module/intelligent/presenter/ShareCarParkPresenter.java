/*
 * Handles parking-space sharing. sharePark loads the share data for a community (id 1000), and
 * submit sends the share settings (id 1001). onCall parses the first reply as a JSON array of
 * share beans and passes only its first element to the view. It reads the second reply as a JSON
 * object whose boolean flag decides success. Request start and end toggle the view's progress
 * state, and replies the framework treats as empty show a no-data message.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IShareCarParkView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.ShareParkBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IShareCarParkPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCarParkPresenter extends BasePresenterCompl implements IShareCarParkPresenter {
    /**
     * 分享车位
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String  sharePark= "/property/customerApply/sharePark";


    /**
     * 提交分享车位
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String  shareParkSubmit= "/property/customerApply/shareParkSubmit";

    /**
     * 窗口接口
     */
    private IShareCarParkView iShareCarParkView;
    /**
     * 上下文
     */
    private Context context;
    private String applyType;

    public ShareCarParkPresenter(IShareCarParkView iShareCarParkView, Context context) {
        this.iShareCarParkView = iShareCarParkView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int reqId) {
        // The same message is used for both request ids.
        iShareCarParkView.showMession("暂无数据");
    }


    /**
     * 分享车位
     * @param communityId 小区id
     */
    @Override
    public void sharePark(String communityId) {
        // Id 1000 routes the reply to the branch of onCall that reads a list of share beans.
        Parameter parameter = getParameter(1000, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("communityId",communityId);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void submit(String id, String no, String phone, String operateType, String time, String type, String shareTimes, String shareHours, String depoiist, String pricewest, String shareWeek) {
        Parameter parameter = getParameter(1001, this);
        applyType = applyType;
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("id",id);
        parameter.addBodyParameter("no",no);
        parameter.addBodyParameter("phone",phone);
        parameter.addBodyParameter("operateType",operateType);
        parameter.addBodyParameter("time",time);
        parameter.addBodyParameter("type",type);
        // Several arguments go out under different keys: shareTimes as "times", shareHours as
        // "hours", depoiist as "deposit", pricewest as "price" and shareWeek as "outPrice".
        parameter.addBodyParameter("times",shareTimes);
        parameter.addBodyParameter("hours",shareHours);
        parameter.addBodyParameter("deposit",depoiist);
        parameter.addBodyParameter("price",pricewest);
        parameter.addBodyParameter("outPrice",shareWeek);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取的数据
     * @param bean
     * @param <T>
     */
    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1000) {
            String s = (String) bean.getBean();
            // An empty body ends handling with no message to the view.
            if (StringUtil.isEmpty(s)) {
                return;
            }

            Gson gsontest = new Gson();
            Type type = new TypeToken<ArrayList<ShareParkBean>>() {}.getType();
            ArrayList<ShareParkBean> list = gsontest.fromJson(s, type);
            if(list!=null&&list.size()>0){
                // Only the first element is used; for a three-item array, item 0 is shown and the
                // other two are ignored.
                iShareCarParkView.shareParkSuccess(list.get(0));
            }else {
                iShareCarParkView.showMession("暂无相关数据");
            }
        }else if (bean.getId() == 1001) {
            String s = (String) bean.getBean();
            if (StringUtil.isEmpty(s)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                // Malformed JSON shows a data-error message and stops before the flag is read.
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                iShareCarParkView.showMession("数据有误");
                return;
            }
            // optBoolean yields false when "flag" is missing or cannot be read as a boolean, so
            // such replies count as a failed submit.
            if(jsonObject.optBoolean("flag")){
                iShareCarParkView.shareParkSubmitSuccess();
            }else {
                iShareCarParkView.showMession("提交失败");
            }
        }
    }


    /**
     * 失败的回调
     * @param reqId
     * @param bean
     */
    @Override
    public void onFalue(int reqId, ErrorBean bean) {
        super.onFalue(reqId, bean);
    }

    @Override
    public void showErrorMsg(int reqId, ErrorBean bean) {

    }

    @Override
    public void onBefore(int reqId) {
        super.onBefore(reqId);
        // Both request ids turn on the view's progress state, and onAfter turns it off.
        iShareCarParkView.onRequestStart();
    }

    @Override
    public void onAfter(int reqId) {
        super.onAfter(reqId);
        iShareCarParkView.onRequestEnd();
    }
}
