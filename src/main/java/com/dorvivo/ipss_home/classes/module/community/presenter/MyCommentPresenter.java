/*
 * Shows a paged list of comments, each with its original topic, in rows built by hand inside a
 * LinearLayout, and deletes comments on request. Pull-to-refresh and load-more on the XRefreshView
 * set the page counter cur and call getCommentList. onCall parses each JSON page and either
 * replaces or extends data_list, then initData redraws every row from the whole list. A delete
 * goes out as request 1001, and its success reloads from page 1. The listener, the callbacks and
 * the row builders all share cur and data_list, and initXrfreshView must run before the first
 * request finishes because onAfter stops the refresh view's animations.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyCommentView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushCommentListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyCommentPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyCommentPresenter extends BasePresenterCompl implements  IMyCommentPresenter{
    private Context context;
    /**
     * initData clears this container and fills it with one inflated row per comment; no adapter or
     * view recycling is used.
     */
    private LinearLayout content;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String delTopic = "/comm/topicApp/delComment";
    /**
     * Only initXrfreshView sets this, and onAfter uses it after every request, deletes included.
     */
    private XRefreshView xRefreshView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String myTopicList = "/comm/topicApp/appSelfComment";
    private IMyCommentView iMyCommentView;
    /**
     * The 1-based page index sent as "cur". The value 1 also tells onCall to replace the list
     * instead of appending, and tells showEmptyView to act.
     */
    private int cur = 1;

    /**
     * Holds every comment loaded so far across pages; initData always redraws from the full list.
     */
    private ArrayList<MyPushCommentListBean.CommentBeanModel> data_list = new ArrayList<>();

    public MyCommentPresenter(IMyCommentView iMyCommentView, Context context, LinearLayout content){
            this.iMyCommentView = iMyCommentView;
        this.content =content;
        this.context = context;
    }


    @Override
    public void showEmptyView(int id) {
        // The empty state applies only to the first page, so a failed or empty later page leaves
        // the rows already shown.
        if (cur==1){
            iMyCommentView.is_no_data(null);
        }

    }


    @Override
    public void deleteComment(String ids) {
        Parameter parameter = this.getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("ids",ids);
        OKHttpImple.getInstance().execute(parameter);
    }
    private void getCommentList(){
        Parameter parameter = this.getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The page size is fixed at 10 and descending order is requested; for example, cur 3 asks
        // for items 21 to 30.
        parameter.addBodyParameter("cur",cur+"");
        parameter.addBodyParameter("size","10");
        parameter.addBodyParameter("order","desc");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xfreshView) {
        this.xRefreshView = xfreshView;
        // Pull-down refresh and manual load-more are both enabled; automatic load-more at the
        // bottom is turned off.
        xfreshView.setPullRefreshEnable(true);
        xfreshView.setPullLoadEnable(true);//是否允许加载更多
        xfreshView.setAutoLoadMore(false);//是否允许自动加载更多
        xfreshView.setXRefreshViewListener(xRefreshViewListener);
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A refresh starts again at page 1, so onCall replaces data_list instead of appending
            // to it.
            cur = 1;
            getCommentList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // cur is raised before the request and lowered again only if it fails, so an empty
            // page still moves the counter forward.
            cur++;
            getCommentList();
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
        // Id 1000 is a page of comments; id 1001 confirms a delete.
        if (response.getId() == 1000) {
            String json = (String) response.getBean();
            if (!StringUtil.isEmpty( json )) {
                Type type = new TypeToken<MyPushCommentListBean>() {
                }.getType();
                MyPushCommentListBean bean = new Gson().fromJson( json, type );
                ArrayList<MyPushCommentListBean.CommentBeanModel> list = bean.getDatas();
                // A null or empty page on cur 1 shows the empty state; on a later page nothing is
                // redrawn.
                if (list != null && list.size() > 0) {
                    // cur is read when the reply arrives, so a refresh or load-more fired before
                    // this reply changes which branch runs.
                    if (cur == 1)
                        updateData(list);
                    else {
                        loadMoreData(list);
                    }
                }else {
                    if (cur==1){
                        iMyCommentView.is_no_data(null);
                    }
                }
            }
        }else if(response.getId() == 1001) {

            // Shows "删除成功" (deleted successfully) through the view's message method.
            iMyCommentView.showErroeMsg("删除成功");
            // After a delete the list restarts at page 1, so any pages loaded beyond the first are
            // dropped until load-more fetches them again.
            cur = 1;
            getCommentList();

        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue( id, bean );
        // Only a failed list request rolls the page back, and never below 1. For example, a
        // load-more from page 1 that fails takes cur from 2 back to 1. A failed delete leaves cur
        // unchanged.
        if (id == 1000 && cur > 1) {
            cur--;
        }
        // errors with code 5 are not shown to the user
        if(bean!=null&&bean.getErrorCode()!= 5){
            iMyCommentView.showErroeMsg(bean.getErrorMessage());
        }

    }
    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyCommentView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped after any request, without checking which gesture or request
        // started it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyCommentView.onRequestEnd();
    }
    private void updateData(ArrayList<MyPushCommentListBean.CommentBeanModel> list) {
        // Clearing first means a refresh or a post-delete reload shows only the newly fetched
        // first page.
        data_list.clear();
        data_list.addAll(list);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyPushCommentListBean.CommentBeanModel> list) {
        data_list.addAll(list);
        initData(data_list);
    }
    /**
     * Rebuilds the whole list from scratch on each call, so the work grows with the total number
     * of loaded comments, not with the page size.
     */
    private void initData(ArrayList<MyPushCommentListBean.CommentBeanModel> data_list){
          content.removeAllViews();
          // The view gets the full list to decide on its empty state; the no-data paths elsewhere
          // call the same method with null.
          iMyCommentView.is_no_data(data_list);
          for (int j = 0;j<data_list.size();j++){
              // The row is inflated with a null parent, so the root layout parameters from the
              // item layout are not applied when it is added.
              final View itemView = LayoutInflater.from( context ).inflate(R.layout.item_my_comment, null);
              TextView tv_name = itemView.findViewById(R.id.tv_name);
              TextView tv_del = itemView.findViewById(R.id.tv_del);
              TextView tv_time = itemView.findViewById(R.id.tv_time);
              TextView tv_comment = itemView.findViewById(R.id.tv_comment);
              TextView tv_content = itemView.findViewById(R.id.tv_content);
              CircleImageView circleImg = itemView.findViewById(R.id.circle_img);
              TextView tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
              // Declared final so the click listeners below can capture this row's comment.
              final MyPushCommentListBean.CommentBeanModel comment = data_list.get(j);
              // Each row shows the topic's comment count, the reply text prefixed with "回复："
              // (reply) and the topic text prefixed with "原贴：" (original post).
              tv_comment_num.setText(comment.getTopicCommentSum()+" 评论");
              tv_comment.setText("回复："+comment.getContentText());
              tv_time.setText(comment.getCreatedDate());
              tv_name.setText(comment.getCreatorFullName());
              tv_content.setText("原贴："+comment.getTopicText());
              // The default head icon serves as both the placeholder and the error image.
              PicassoHelper.load( this.context,
                      PicassoHelper.imgPath(comment.getCreatorImgSrc()),circleImg,
                      R.drawable.comm_ico_head, R.drawable.comm_ico_head);
              tv_del.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // A delete goes straight to the server with no confirmation; the rows change
                      // only after the reload that its success triggers.
                      deleteComment(comment.getId());
                  }
              });
              // Tapping a row opens TopicDetailActivity for the comment's topic, passed under the
              // extra "id".
              itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      {
                          Intent intent = new Intent();
                          intent.setClass(context, TopicDetailActivity.class);
                          Bundle bundle = new Bundle();
                          bundle.putString("id", comment.getTopicId());
                          intent.putExtras(bundle);
                          context.startActivity(intent);
                      }
                  }
              });
              content.addView(itemView);
          }
    }
}
