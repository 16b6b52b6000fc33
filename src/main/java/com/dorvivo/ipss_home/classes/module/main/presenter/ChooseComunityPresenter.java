/*
 * Drives the community picker screen: getCity and getCommunityList send requests through the
 * shared HTTP client, and the framework then calls onCall with a response id that decides how the
 * body is parsed. City responses are parsed as a JSON array of CityBean and handed to initCity.
 * Community responses arrive grouped by index letter; loadLetterView flattens and sorts them, and
 * the result goes to fillData. A failure that carries a message shows a toast and passes null to
 * fillData. The two endpoint fields are tied to their requests and responses only through the
 * numeric ids 1000 and 1004.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IChooseComunityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IChooseComunityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择小区Presenter
 *
 */
public class ChooseComunityPresenter extends BasePresenterCompl implements IChooseComunityPresenter {

    /**
     * Used only to show failure toasts.
     */
    private Context context;

    /**
     * Community list endpoint; its id 1000 is the number passed to getParameter in
     * getCommunityList and matched in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";

    /**
     * City list endpoint, looked up and routed by id 1004 in the same way.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String getCity = "/comm/appInterface/citys";

    private IChooseComunityView iChooseComunityView;

    //排序后的list数据
    private ArrayList<CommunityBean> SourceDateList = new ArrayList<>();
    /**
     * Holds the most recent parsed community response; it is replaced on every id 1000 response
     * and is never null after one has been handled.
     */
    private ArrayList<PinyinCommunityBean> communityList;


    public ChooseComunityPresenter(Context context, IChooseComunityView iChooseComunityView) {
        this.context = context;
        this.iChooseComunityView = iChooseComunityView;

    }

    /**
     * 获取城市
     */
    @Override
    public void getCity() {
        // Builds the request from the field annotated with id 1004; the response comes back to
        // onCall on this presenter.
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 加载小区列表
     */
    @Override
    public void getCommunityList(String city) {
        // Request settings come from the id 1000 field; the city and a fixed withoutOrg flag of
        // "1" are added as body parameters.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("city", city);
        parameter.addBodyParameter("withoutOrg", "1");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);

        //获取城市列表
        if (bean.getId() == 1004) {
            String b = (String) bean.getBean();
            // The body is expected as raw JSON text and is cast to String; a null or empty string
            // skips parsing entirely.
            if (!StringUtil.isEmpty(b)) {
                Type type = new TypeToken<ArrayList<CityBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<CityBean> data = gson.fromJson(bean.getBean().toString(), type);
                // An empty array leaves the city view untouched rather than calling initCity with
                // nothing.
                if (data != null && data.size() > 0) {
                    iChooseComunityView.initCity(data);
                }
            }
        }
        //获取小区列表
        else if (bean.getId() == 1000) {
            String b = (String) bean.getBean();
            Type type = new TypeToken<ArrayList<PinyinCommunityBean>>() {
            }.getType();
            Gson gson = new Gson();
            communityList = gson.fromJson(b, type);
            if (communityList == null) {
                communityList = new ArrayList<>();
            }
            // Flattens the grouped server response, one group per index letter holding its
            // communities, into one sorted list. A null parse result from an empty body is treated
            // as an empty list.
            SourceDateList = loadLetterView(communityList);//获取排序后的数据
            iChooseComunityView.fillData(SourceDateList);
        }
    }

    /**
     * 对获取的数据进行排序
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> communityList) {
        // Each community inside a group becomes one CommunityBean carrying the group's idx as both
        // its sort letters and its idx; for example, group A with two communities and group B with
        // one yield three beans, two tagged A and one tagged B.
        ArrayList<CommunityBean> list = new ArrayList<CommunityBean>();
        for (int i = 0; i < communityList.size(); i++) {
            String idx = communityList.get(i).getIdx();
            for (int j = 0; j < communityList.get(i).getList().size(); j++) {
                CommunityBean communityBean1 = new CommunityBean();
                communityBean1.setSortLetters(communityList.get(i).getIdx());
                communityBean1.setIdx(idx);
                communityBean1.setName(communityList.get(i).getList().get(j).getName());
                communityBean1.setId(communityList.get(i).getList().get(j).getId());
                communityBean1.setAddress(communityList.get(i).getList().get(j).getAddress());
                communityBean1.setLogoImageURL(communityList.get(i).getList().get(j).getLogoImageURL());
                communityBean1.setOrgId(communityList.get(i).getList().get(j).orgId);
                communityBean1.setOrgCode(communityList.get(i).getList().get(j).orgCode);
                list.add(communityBean1);
            }
        }
        // Sorting runs on the flattened list, so the final order comes from PinyinComparator, not
        // from the order of the server's groups.
        Collections.sort(list, new PinyinComparator());
        return list;
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A failure without a message leaves the view as it was; only a failure with a message
        // shows a toast and passes null to fillData.
        if (errorBean != null && !StringUtil.isEmpty(errorBean.getErrorMessage())) {
            ToastUtil.show(context, errorBean.getErrorMessage());
            iChooseComunityView.fillData(null);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    /**
     * Left empty, so these framework callbacks do nothing for this screen.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

}
