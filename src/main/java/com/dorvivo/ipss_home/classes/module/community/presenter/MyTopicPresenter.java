/*
 * Shows a paged list of topics in rows built by hand inside a LinearLayout, each with a day/month
 * badge and an optional image grid, and deletes topics on request. The XRefreshView listener sets
 * the page counter cur and calls getPushTopicList. onCall parses the JSON reply, replaces or
 * extends data_list, and then initData redraws every row. Tapping a row opens TopicDetailActivity
 * for that topic, tapping an image opens PhotoPreview, and a successful delete reloads page 1.
 * initXrfreshView must run before any request finishes, since onAfter uses the refresh view, and
 * the context must be an Activity for image previews.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyTopicPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class MyTopicPresenter extends BasePresenterCompl implements  IMyTopicPresenter{
    private Context context;
    /**
     * initData clears this container and refills it with one inflated row per topic each time data
     * changes.
     */
    private LinearLayout content;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String delTopic = "/comm/topicApp/delTopic";
    private XRefreshView xRefreshView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String myTopicList = "/comm/topicApp/appSelfTopic";
    private IMyTopicView iMyTopicView;
    /**
     * The 1-based page index. The value 1 tells onCall to replace the rows and tells showEmptyView
     * to act.
     */
    private int cur = 1;

    /**
     * Holds every topic loaded across pages; each redraw starts from this full list.
     */
    private ArrayList<MyPushTopicListBean.MyTopicModel> data_list = new ArrayList<>();

    public MyTopicPresenter(IMyTopicView iMyTopicView, Context context, LinearLayout content){
            this.iMyTopicView = iMyTopicView;
        this.content =content;
        this.context = context;
    }


    @Override
    public void showEmptyView(int id) {
        // Only the first page can switch the view to its empty state.
        if (cur==1){
            iMyTopicView.is_no_data(null);
        }

    }


    @Override
    public void deleteTopic(String ids) {
        // The reply comes back to onCall as id 1001, which reports success and reloads page 1.
        Parameter parameter = this.getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("ids",ids);
        OKHttpImple.getInstance().execute(parameter);
    }
    private void getPushTopicList(){
        Parameter parameter = this.getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("cur",cur+"");
        // The page size is fixed at 10, so cur 2 requests items 11 to 20.
        parameter.addBodyParameter("size","10");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xfreshView) {
        this.xRefreshView = xfreshView;
        xfreshView.setPullRefreshEnable(true);
        // Manual load-more is on, and automatic load-more at the bottom is off.
        xfreshView.setPullLoadEnable(true);//是否允许加载更多
        xfreshView.setAutoLoadMore(false);//是否允许自动加载更多
        xfreshView.setXRefreshViewListener(xRefreshViewListener);
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes onCall replace data_list instead of appending.
            cur = 1;
            getPushTopicList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // cur is raised before the request and rolled back in onFalue on failure.
            cur++;
            getPushTopicList();
        }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
    };
    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Id 1000 is a page of topics; id 1001 confirms a delete.
        if (response.getId() == 1000) {
            String json = (String) response.getBean();
            if (!StringUtil.isEmpty( json )) {
                Type type = new TypeToken<MyPushTopicListBean>() {
                }.getType();
                MyPushTopicListBean bean = new Gson().fromJson( json, type );
                ArrayList<MyPushTopicListBean.MyTopicModel> list = bean.getDatas();
                // Only a null list counts as no data here. An empty list on page 1 still goes
                // through updateData, which clears the rows and passes the empty list to
                // is_no_data. An empty later page just redraws the same rows.
                if (list != null) {
                    if (cur == 1)
                        updateData(list);
                    else {
                        loadMoreData(list);
                    }
                }else {
                    if (cur==1){
                        iMyTopicView.is_no_data(null);
                    }
                }
            }
        }else if(response.getId() == 1001) {

            iMyTopicView.showErroeMsg("删除成功");
            // Resetting to page 1 drops any later pages from the list until load-more fetches them
            // again.
            cur = 1;
            getPushTopicList();

        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue( id, bean );
        // Only failed list requests roll the page back, and never below 1; for example, a failed
        // load-more from page 1 takes cur from 2 back to 1.
        if (id == 1000 && cur > 1) {
            cur--;
        }
        // errors with code 5 are not shown to the user
        if(bean!=null&&bean.getErrorCode()!= 5){
            iMyTopicView.showErroeMsg(bean.getErrorMessage());
        }

    }
    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyTopicView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped after every request, whichever gesture or request started
        // it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyTopicView.onRequestEnd();
    }
    private void updateData(ArrayList<MyPushTopicListBean.MyTopicModel> list) {
        // Clearing first means a refresh shows only the freshly fetched first page.
        data_list.clear();
        data_list.addAll(list);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyPushTopicListBean.MyTopicModel> list) {
        data_list.addAll(list);
        initData(data_list);
    }
    private void initData(ArrayList<MyPushTopicListBean.MyTopicModel> data_list){
          content.removeAllViews();
          // The view gets the full list to decide on its empty state; the no-data path in onCall
          // calls the same method with null.
          iMyTopicView.is_no_data(data_list);
          for (int j = 0;j<data_list.size();j++){
              // The row is inflated with a null parent, so the item layout's root layout
              // parameters are not applied on addView.
              View itemView = LayoutInflater.from( context ).inflate(R.layout.item_my_topic, null);
              TextView tv_day = itemView.findViewById(R.id.tv_day);
              TextView tv_name = itemView.findViewById(R.id.tv_name);
              TextView tv_del = itemView.findViewById(R.id.tv_del);
              TextView tv_month = itemView.findViewById(R.id.tv_month);
              TextView tv_title = itemView.findViewById(R.id.tv_title);
              TextView tv_content = itemView.findViewById(R.id.tv_content);
              MyGridView gridView = itemView.findViewById(R.id.gridview);
              TextView tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
              // Declared final so the click listeners below can capture this row's topic.
              final MyPushTopicListBean.MyTopicModel topic = data_list.get(j);
              tv_comment_num.setText(topic.getCommentSum()+" 评论");
              tv_content.setText(topic.getContentText());
              tv_title.setText(topic.getTopicTitle());
              tv_name.setText(topic.getCreatorFullName());
              // day and month come from the date part (before the space) of createdDate
              if(!StringUtil.isEmpty(topic.getCreatedDate())){
                  String[] day_moth =  topic.getCreatedDate().split(" ");
                  if(day_moth!=null&&day_moth.length>0){
                      String[]day = day_moth[0].split("-");
                      if(day!=null&&day.length==3) {
                          tv_day.setText(day[2]);
                          tv_month.setText(day[1] + "月");
                      }
                  }
              }
              tv_del.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // A delete goes to the server at once with no confirmation; the row
                      // disappears only after the reload that its success triggers.
                      deleteTopic(topic.getId());
                  }
              });
              // The grid gets an adapter only when the topic has at least one image; otherwise it
              // stays empty.
              if (topic.getImages() != null &&topic.getImages().size()>0){
                  addImage(gridView,topic.getImages());

              }
              itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      {
                              Intent intent = new Intent();
                              intent.setClass(context, TopicDetailActivity.class);
                              Bundle bundle = new Bundle();
                              // Unlike comment rows, the topic's own id is passed under the extra
                              // "id".
                              bundle.putString("id", topic.getId());
                              intent.putExtras(bundle);
                              context.startActivity(intent);
                          }
                  }
              });
              content.addView(itemView);
          }
    }

    /**
     * Binds the image list to the grid through ImageAdapter, and opens a preview of the same list
     * at the tapped position.
     */
    public void addImage(GridView gridView,final ArrayList<String> images) {
        ImageAdapter adapter = new ImageAdapter(context, images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // context is cast to Activity here, so building the presenter with any other
                // Context makes an image tap throw ClassCastException.
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(images)
                        .setCurrentItem(position)
                        .start((Activity) context);

            }
        });
    }

}
