/*
 * Drives a paged message list for one business type. loadData sends a GET with businessType, cur
 * and size, and onCall routes each response by the numeric id it was built with. Page results are
 * merged into data_list, and the whole LinearLayout is rebuilt with one inflated row per message.
 * Each row's click handler marks an unread item through loadDetail and opens a screen chosen by
 * businessType. The pull listener resets or advances cur before reloading, and onFalue rolls back
 * a failed page advance. initXrfreshView must run before any request finishes, because onAfter
 * stops the refresh view for every id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.CarMakeAnAppointmentDetailActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMsg;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMsgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMsgPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgPresenter extends BasePresenterCompl implements IMyMsgPresenter{
    private Context context;
    private LinearLayout content;
    private IMyMsg iMyMsg;


    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.POST)
    @HttpRespon()
    @Id(value = 1001)
    private String get_batchReaded = "/messageApp/batchReaded";

    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.POST)
    @HttpRespon
    @Id(value = 1000)
    private String getLeaseDetailURL="/asset/app/getLeaseDetailURL";

    /**
     * Only this endpoint declares a response bean type, MyMsgBean, and onCall treats its result as
     * a list of them.
     */
    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.GET)
    @HttpRespon(value = MyMsgBean.class)
    @Id(value = 1002)
    private String url_my_msg = "/messageApp/appAllMessageByType";

    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.POST)
    @HttpRespon()
    @Id(value = 1003)
    private String url_my_msg_detail = "/messageApp/appMessageDetail";

    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.POST)
    @HttpRespon()
    @Id(value = 1004)
    private String url_data_detail = "/comm/appInterface/noticeDetail";

    private XRefreshView xRefreshView;
    /**
     * One-based page number shared by loadData, the pull listener, onCall and onFalue; cur == 1
     * means a response replaces the list instead of extending it.
     */
    private int cur = 1;
    private int size = 10;
    /**
     * Kept from the last loadData call so refresh, load-more, the reload after a batch read and
     * row click routing all reuse it; it is null until loadData runs.
     */
    private String businessType;

    /**
     * Messages accumulated across pages; initData redraws the rows from this list every time.
     */
    private ArrayList<MyMsgBean> data_list = new ArrayList<>();

    public MyMsgPresenter(IMyMsg iMyMsg, Context context, LinearLayout content) {
        this.iMyMsg = iMyMsg;
        this.context = context;
        this.content = content;
    }

    @Override
    public void loadData(String businessType) {
        // Stored before the request so later pages, and the rows drawn from this response, use the
        // same type.
        this.businessType = businessType;
        Parameter parameterNoTest = getParameter(1002, this);
        parameterNoTest.addBodyParameter("businessType", businessType);
        parameterNoTest.addBodyParameter("cur", cur + "");
        parameterNoTest.addBodyParameter("size", size + "");

        AddRequestHeader.addHeaderParamer(parameterNoTest);
        OKHttpImple.getInstance().execute(parameterNoTest);
    }

    @Override
    public void read(String businessCode){
        // Marks messages read in bulk; a success response (id 1001) resets to page 1 and reloads.
        Parameter parameterNoTest = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameterNoTest);
        parameterNoTest.addBodyParameter("businessCode", businessCode);
        OKHttpImple.getInstance().execute(parameterNoTest);
    }

    @Override
    public void loadDataDetail(String noticeId) {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("noticeId", noticeId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadLeaseDetail(String id) {
        Parameter parameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);
    }

    //获取对象详细信息
    @Override
    public void loadDetail(String id) {
        // Fetches one message's detail. The row click handler calls this only for unread rows, and
        // onBefore shows no loading state for this id.
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }



    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Both pull directions are enabled but auto-load is off, so pages after the first load
        // only when the user pulls up.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1002) {
            ArrayList<MyMsgBean> listBeen = (ArrayList<MyMsgBean>) responseBean.getBean();
            // A non-empty first page replaces data_list, and later pages append to it. Example:
            // with size 10, a pull-up moves cur to 2 and that page's 10 items are appended, so 20
            // rows are drawn.
            if (listBeen != null && listBeen.size() > 0) {
                if (cur == 1) {
                    //更新更新刷新后的数据
                    updateData(listBeen);
                } else {
                    //加载加载出来的数据
                    loadMoreData(listBeen);
                }
            } else {
                // An empty first page still clears the list so stale rows disappear. An empty
                // later page changes nothing and leaves cur at its advanced value.
                if (cur == 1) {
                    //更新更新刷新后的数据
                    updateData(listBeen);
                }
            }
        } else if (responseBean.getId() == 1004) {
            Type type = new TypeToken<CommunityAnBean>() {
            }.getType();
            // The 1004 result is turned back into text and parsed by Gson into a CommunityAnBean
            // before the view is asked to open its detail.
            CommunityAnBean data = new Gson().fromJson(responseBean.getBean().toString(),type);
            if (data != null) {
                iMyMsg.goDetail(data);
            }
        }else if (responseBean.getId() == 1001) {
            // After a batch read succeeds, the list restarts from page 1 so the unread markers are
            // redrawn, and then the view resets its status.
            cur = 1;
            loadData(businessType);
            iMyMsg.initStatus();
        }else if (responseBean.getId() == 1000){
            // The 1000 result is handled as raw JSON text. A parse failure leaves jsonObject null,
            // and the method returns without navigating.
            String result=(String) responseBean.getBean();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            String url=jsonObject.optString("URL");
            // A page opens only when the JSON carries a non-empty URL field; it is shown in
            // H5Activity with a fixed title and isNotNeedLogin set to false.
            if (!StringUtil.isEmpty(url)){
                Intent intent=new Intent(context,H5Activity.class);
                Bundle bundle=new Bundle();
                bundle.putString("titleName","详情");
                bundle.putString("url",url);
                bundle.putBoolean("isNotNeedLogin",false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Detail requests sent from a row tap show no loading state; every other request id does.
        if (id != 1003)
            iMyMsg.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This runs for every request id and ends both the refresh and load-more animations,
        // whichever one started the request; this is why xRefreshView must already be set.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyMsg.onRequestEnd();
    }

    /**
     * 相应错误信息
     */
    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Undoes the cur++ from onLoadMore when a page fails. Example: a pull-up from page 2 sets
        // cur to 3; if that request fails, cur returns to 2, so the next pull asks for page 3
        // again.
        if (id == 1002 && cur > 1) {
            cur--;
        }
        // Only error code 5 passes its message to the view; other failures show nothing from here.
        if (errorBean!=null&&errorBean.getErrorCode() == 5) {
            iMyMsg.showErroeMsg(errorBean.getErrorMessage());
        }
    }








    private void updateData(ArrayList<MyMsgBean> listBeen) {
        // Clears first so a refresh never keeps rows from an earlier load; a null or empty page
        // leaves the list empty.
        data_list.clear();
        if (listBeen != null && listBeen.size() > 0) {
            data_list.addAll(listBeen);
        }
        initData(data_list);
    }


    private void loadMoreData(ArrayList<MyMsgBean> listBeen) {
        if (listBeen != null) {
            data_list.addAll(listBeen);
        }
        initData(data_list);
    }

    private void initData(ArrayList<MyMsgBean> data_list) {
        // Every call rebuilds all rows from scratch, so each load-more re-inflates the entire
        // list, not just the new page.
        content.removeAllViews();
        for (int k = 0; k < data_list.size(); k++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_my_msg, null);
            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            TextView tvw_detail = (TextView) view.findViewById(R.id.tvw_detail);
            TextView tvw_time = (TextView) view.findViewById(R.id.tvw_time);
            ImageView imageView=(ImageView)view.findViewById(R.id.readed);
            final MyMsgBean bean = data_list.get(k);
            // For these three business types the detail link is hidden, but the row itself stays
            // clickable.
            if("1000".equals(businessType)||"1012".equals(businessType)||"1016".equals(businessType)){
                //隐藏按钮
                tvw_detail.setVisibility(View.GONE);
            }else {
                tvw_detail.setVisibility(View.VISIBLE);
            }
            tvw_content.setText(bean.getContent());
            tvw_time.setText(bean.getSendTime());
            // The unread marker is shown unless readed is exactly the string "true".
            if(bean.getReaded().equals("true")){
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // Tapping an unread item sends the detail request first; navigation below goes
                    // ahead without waiting for it.
                    if (!bean.getReaded().equals("true")) {
                        // 调用读取详细信息接口
                        loadDetail(bean.getId());
                    }
                    // Routing depends on the stored businessType, not on the tapped item, and each
                    // branch stores objId under its own key ("id", "formId", "praise_id" and so
                    // on).
                    if (businessType.equals("1001")) {
                        intent = new Intent(context, MyComplaintRecodeDetailActivity.class);
                        bundle.putString("id", bean.getObjId());
                    }
                    //维修
                    else if (businessType.equals("1002")) {
                        intent = new Intent(context, MyRepairRecodeDetailActivity.class);
                        bundle.putString("formId", bean.getObjId());
                    } else if (businessType.equals("1003")) {
                        // This target is started with an empty bundle.
                        intent = new Intent(context, PayPropertyActivity.class);//缴费
                    } else if (businessType.equals("1008")) {
                        intent = new Intent(context, MyPraiseDetailActivity.class);
                        bundle.putString("praise_id", bean.getObjId());
                    }else if (businessType.equals("1013")){
                        intent = new Intent(context, H5Activity.class);
                        bundle.putString("titleName","调查问卷");
                        // The survey URL is a fixed path with objId as the wid query value, and
                        // this page is opened with isNotNeedLogin true.
                        String id = "/survey/app/mobdetail?wid="+bean.getObjId();
                        bundle.putString("url",id);
                        bundle.putBoolean("isNotNeedLogin",true);
                    }else if (businessType.equals("1005")){
                        // These two types open nothing directly. They send a request, and onCall
                        // navigates when the 1004 or 1000 response arrives.
                        loadDataDetail(bean.getObjId());
                    }else if (businessType.equals("1014")){
                        loadLeaseDetail(bean.getObjId());
                    }else if (businessType.equals("1051")){//车辆预约通知
                        intent = new Intent(context, CarMakeAnAppointmentDetailActivity.class);
                        bundle.putString("id", bean.getObjId());
                    }
                    // Business types not matched above leave intent null, so the tap only sends
                    // the detail request, and only if the item was unread.
                    if (intent != null) {
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            content.addView(view);
        }
    }



    @Override
    public void showEmptyView(int code) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull-down restarts from page 1 so that onCall replaces the list.
            cur = 1;
            loadData(businessType);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Pull-up advances the page before requesting; onFalue steps it back if the request
            // fails.
            cur++;
            loadData(businessType);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };




}
