/*
 * Asks the server for a lease detail page address and opens it in H5Activity. loadLeaseDetail
 * posts the given id to the path held in getLeaseDetailURL, which its annotations tie to request
 * id 1000 as a POST. The response comes back through onCall, which parses the body as a JSON
 * object and reads its URL field. When that field is not empty, onCall starts H5Activity with the
 * URL, a fixed title and isNotNeedLogin set to false, using the context given to the constructor.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyReceiverPresenter;
import com.dorvivo.ipss_home.classes.module.main.view.IMyReceiverView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiverPresenter extends BasePresenterCompl implements IMyReceiverPresenter {


    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @Filter(MJFilter.class)
    @HttpRespon
    private String getLeaseDetailURL="/asset/app/getLeaseDetailURL";

    private  IMyReceiverView iMyReceiverView;
    private   Context context;

    public MyReceiverPresenter(IMyReceiverView iMyReceiverView,  Context context) {
        this.iMyReceiverView = iMyReceiverView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int id) {


    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void loadLeaseDetail(String id) {
        Parameter parameter=new Parameter();
        parameter.setParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The body is cast to String before the id is checked, so every response this presenter
        // receives is expected to carry a String bean.
        String result= (String) responseBean.getBean();
        if (responseBean.getId()==1000)
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns an empty string when the URL key is missing, so the isEmpty check
            // below skips it and no activity is opened.
            String url=jsonObject.optString("URL");


            if (!StringUtil.isEmpty(url))
            {
                Intent intent = new Intent(context, H5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "详情");
                bundle.putString("url",url);
                bundle.putBoolean("isNotNeedLogin",false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }



        }


    }


}
