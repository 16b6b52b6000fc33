/*
 * Loads the user's published lease listings page by page and draws them as rows in a LinearLayout
 * supplied by the caller. The XRefreshView listener sets the page counter cur and calls
 * getRelease. onCall then replaces data_list when cur is 1 and appends to it otherwise, and
 * initReleaseList rebuilds every row from the whole list. cur is shared state: pull-to-refresh
 * resets it to 1, load-more raises it, and a failed list request lowers it again. initXrfreshView
 * must run before any request ends, because onAfter stops the refresh view.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseResourcesView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseResourcesPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReleaseResourcesPresenter extends BasePresenterCompl implements IReleaseResourcesPresenter{
    /**
     * Id 1000 ties this path to getParameter(1000) and to the id checks in onCall and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getRelease="/asset/app/appGetMyLeaseList";
    private IReleaseResourcesView iReleaseResourcesView;
    private Context context;
    private XRefreshView xRefreshView;
    /**
     * A 1-based page number sent as cur. When it is 1, onCall replaces the list instead of
     * appending.
     */
    private int cur=1;
    /**
     * The page size sent with every request; nothing here changes it.
     */
    private int size=10;
    /**
     * Holds every row loaded so far across all pages; initReleaseList redraws from this whole list
     * each time.
     */
    private ArrayList<ReleaseResourcesBean> data_list=new ArrayList<>();
    //列表项的容器
    private LinearLayout content;
    public ReleaseResourcesPresenter(IReleaseResourcesView iReleaseResourcesView,Context context,LinearLayout content) {
        this.content=content;
        this.context=context;
        this.iReleaseResourcesView=iReleaseResourcesView;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        iReleaseResourcesView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * Turns on pull-to-refresh and manual load-more, with auto load switched off. It keeps the
     * view so that onAfter can stop both animations.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView=xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getRelease() {
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Both paging values are sent as strings. With cur 3 and size 10, the body holds cur=3 and
        // size=10.
        parameter.addBodyParameter("cur",""+cur);
        parameter.addBodyParameter("size",""+size);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId()==1000){
            Type type = new TypeToken<ArrayList<ReleaseResourcesBean>>(){}.getType();
            ArrayList<ReleaseResourcesBean> data=(ArrayList<ReleaseResourcesBean>)new Gson().fromJson(responseBean.getBean().toString(),type);
            if (data!=null){
                // A null parse result leaves both the list and cur unchanged.
                if (cur==1){
                    updateData(data);
                }else {
                    loadData(data);
                }
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Only a failed list request with cur above 1 is rolled back, which undoes the increment
        // made in onLoadMore. For example, if loading page 3 fails, cur drops back to 2 and the
        // next load-more asks for page 3 again. A failed first page leaves cur at 1.
        if (id == 1000 && cur > 1) {
            cur--;
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iReleaseResourcesView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both stop calls run after every request, whether it was a refresh or a load-more.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iReleaseResourcesView.onRequestEnd();
    }
    //刷新
    private void updateData(ArrayList<ReleaseResourcesBean> list) {
        // Clearing first means a refresh drops rows from earlier pages. If the page is empty,
        // data_list stays empty and isShowEmptyView receives the empty list.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initReleaseList(data_list);
    }
    //加载
    private void loadData(ArrayList<ReleaseResourcesBean> list) {
        // Appends the new page after the existing rows. An empty page adds nothing but still
        // triggers a full redraw.
        data_list.addAll(list);
        initReleaseList(data_list);
    }
    /**
     * Removes all rows and inflates one new row per bean, so each redraw costs as much as the
     * total loaded, not just the new page. The view is told about the list before any rows are
     * built.
     */
    private void initReleaseList(ArrayList<ReleaseResourcesBean> list) {
        content.removeAllViews();
        iReleaseResourcesView.isShowEmptyView(list);
        for (int i=0;i<list.size();i++){
            View view= LayoutInflater.from(context).inflate(R.layout.release_resources_item,null);
            TextView status=(TextView)view.findViewById(R.id.status);
            TextView address = (TextView) view.findViewById(R.id.tv_address);
            TextView time=(TextView)view.findViewById(jiguang.chat.R.id.time);
            ReleaseResourcesBean bean=list.get(i);
            address.setText(bean.getHouseName());
            time.setText(bean.getCreatedDate());
            status.setText(getStatus(bean.getLeaseStatus()));
            // The click handler captures this row's bean. Parking items open
            // ReleaseDetailParkingActivity and all others open ReleaseDetailHouseActivity. type is
            // 0 for a lease and 1 otherwise, and id and name are passed along with it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    Intent intent;
                    if (bean.isPark()){
                        intent=new Intent(context, ReleaseDetailParkingActivity.class);
                    }else {
                        intent=new Intent(context, ReleaseDetailHouseActivity.class);
                    }
                    if (bean.isLease())
                    {
                        bundle.putInt("type",0);
                    }else {
                        bundle.putInt("type",1);
                    }
                    bundle.putString("id",bean.getLeaseId());
                    bundle.putString("name",bean.getHouseName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }

    private String getStatus(int s){
        // Maps a lease status to a label. -2 and 2 each get their own text, while -1, 0, 1 and 3
        // keep the initial text, and any other value gives an empty string. For example, 5 yields
        // "" and 0 yields the initial text.
        String result="取消发布";
        switch (s){
            case -2:
                result="已取消发布";
                break;
            case -1:
                break;
            case 0:
                break;
            case 1:
                break;
            case 2:
                result="已签约";
                break;
            case 3:
                break;
            default:
                result="";
                break;
        }
        return result;
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1, which makes onCall replace the list.
            cur=1;
            getRelease();
        }

        @Override
        public void onLoadMore(boolean b) {
            // cur is raised before the request is known to succeed, and lowered again in onFalue
            // if it fails.
            cur=cur+1;
            getRelease();
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

}
