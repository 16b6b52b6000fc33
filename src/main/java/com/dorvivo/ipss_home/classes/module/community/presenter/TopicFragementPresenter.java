/*
 * Presenter for a community topic feed: it sends five kinds of POST request (categories, a page of
 * topics, like, report, comment) and draws the topic list as inflated rows inside the LinearLayout
 * it was given. A category response goes straight to the view's fillData, while a topic-page
 * response either replaces or extends data_list, after which initData rebuilds every row. The page
 * number, category and community from the last getTopicList call are kept so that pull-up
 * load-more can repeat the same query for the next page. Liking, reporting and commenting need a
 * logged-in user; otherwise a login prompt dialog is shown. initXrfreshView must run before any
 * request finishes, because onAfter uses the refresh view on every response.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.umeng.soexample.util.ShareUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class TopicFragementPresenter extends BasePresenterCompl implements ITopicFragementPresenter {

    /**
     * View that receives category lists, empty-state checks, request start and end signals,
     * messages and the logged-in user.
     */
    private ITopicFragementView iTopicFragementView;
    /**
     * Container that initData clears and refills with one inflated row per topic.
     */
    private LinearLayout content;
    /**
     * Sent with every category request.
     */
    private String orgCode;
    /**
     * Added to category and topic-list request bodies only when positive; zero or a negative value
     * leaves the parameter out.
     */
    private  int type;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";


    /**
     * 1001 loads one page of topics; the response is parsed as a TopicBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICLIST_URL = "/comm/topicApp/applist";

    /**
     * 1002 likes a topic. Its request carries the extra header from AddRequestHeader.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";

    /**
     * 1003 reports a topic and also carries the extra header.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";

    /**
     * 1004 posts a comment on a topic and also carries the extra header.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";
    private Context context;
    /**
     * Page index, starting at 1. When a list response arrives, 1 means replace the rows and
     * anything larger means append to them.
     */
    private int cur = 1;
    /**
     * Backing list for all drawn rows. Each redraw walks the whole list.
     */
    private ArrayList<TopicBean.TopicList> data_list = new ArrayList<>();
    /**
     * Login prompt. It is set to null when either of its buttons closes it, so the next showDialog
     * builds a new one.
     */
    private Dialog dialog;
    private XRefreshView xRefreshView;
    /**
     * categoryId and communityId are kept from the last getTopicList call so that onLoadMore can
     * ask for the next page with the same filters.
     */
    private String categoryId;
    private String communityId;

    /**
     * Only stores its arguments. Nothing is requested until the view calls getPushTopicCategory or
     * getTopicList.
     */
    public TopicFragementPresenter(ITopicFragementView iTopicFragementView,
                                   Context context, LinearLayout content,int type, String orgCode) {
        this.iTopicFragementView = iTopicFragementView;
        this.content = content;
        this.orgCode = orgCode;
        this.context=context;
        this.type=type;
    }

    @Override
    public void showErrorMsg(int code, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int code) {

    }

    @Override
    public void getPushTopicCategory() {
        Parameter parameter = getParameter(1000, this);
        // type joins the body only when positive, the same rule getTopicList uses.
        if(type>0) {
            parameter.addBodyParameter("type", "" + type);
        }
        parameter.addBodyParameter("orgCode", orgCode);
        OKHttpImple.getInstance().execute(parameter);

    }

    /**
     * Stores cur and both filters before sending, so the response handler knows whether to replace
     * or append, and load-more can reuse the filters. Example: getTopicList(1, c, m) replaces the
     * rows; the next pull-up sends cur 2 with c and m, and those rows are appended.
     */
    @Override
    public void getTopicList(int cur, String categoryId, String communityId) {
        this.cur=cur;
        this.categoryId = categoryId;
        this.communityId = communityId;
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("cur", cur + "");
        // The page size is fixed at ten topics per request.
        parameter.addBodyParameter("size", "10");
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        if(type>0) {
            parameter.addBodyParameter("type", "" + type);
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Sends a like for one topic. On success (id 1002) the categories are reloaded; the heart is
     * not changed in place.
     */
    private void getTopicZan(String topicId) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * targetType comes from the caller; the report dialog always passes "0".
     */
    private void getJubao(String targetId, String targetType, String contentText) {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", targetId);
        parameter.addBodyParameter("targetType", targetType);
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    private void sendPushComment(String topicId, String contentText) {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The title is always sent empty; only the typed text carries the comment.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Pull-down refresh and pull-up load-more are both enabled. Auto load-more is off, so a new
     * page is requested only when the user pulls up.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> lb) {
        // The base class handles the response first, then the branches below pick the action by
        // request id.
        super.onCall(lb);
        if (lb.getId() == 1000) {//获取话题分类
            String json = (String) lb.getBean();
            if (!StringUtil.isEmpty(json)) {
                // The category response body is a JSON array, read into a list of TopicTypeBean.
                Type type = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                ArrayList<TopicTypeBean> beanList = new Gson().fromJson(json, type);
                iTopicFragementView.fillData(beanList);

            }

        } else if (lb.getId() == 1001) {
            String json = (String) lb.getBean();
            Log.e("tag", "tag===="+json);
            if (!StringUtil.isEmpty(json)) {
                Type type = new TypeToken<TopicBean>() {
                }.getType();
                TopicBean topicBean = new Gson().fromJson(json, type);
                // A null bean or a null list is ignored, which leaves the current rows on screen.
                if (topicBean != null && topicBean.getList() != null) {
                    // cur is the field set by the last getTopicList call. Example: a first load
                    // (cur 1) swaps in the new list, and a load-more with cur 2 adds its topics
                    // after the existing ones.
                    if (cur == 1) {
                        updateDataSet(topicBean.getList());
                    } else {
                        addAll(topicBean.getList());
                    }
                }

            }

        } else if (lb.getId() == 1004) {
            // After a successful comment the dialog is closed and dropped, so the next
            // showCommentDialog builds a new one for whichever topic is tapped. The categories are
            // then reloaded.
            if (showCommentDialog != null) {
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            iTopicFragementView.showErroeMsg("评论成功");
            getPushTopicCategory();
        }else if (lb.getId() == 1003) {
            // After a successful report the report dialog is closed and dropped in the same way.
            // No reload follows.
            if (showJuBaoDialog != null) {
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            iTopicFragementView.showErroeMsg("举报成功");
        }else if (lb.getId() == 1002) {
            // After a successful like the categories are reloaded.
            getPushTopicCategory();
        }

    }

    @Override
    public void onFalue(int i, ErrorBean eb) {
        // Only a failed topic page beyond the first steps cur back, so the next pull-up asks for
        // the same page again. Example: page 3 fails, cur goes back to 2, and the next load-more
        // requests 3 again.
        super.onFalue(i, eb);
        if (i == 1001 && cur > 1) {
            cur--;
        }
        // A null error shows nothing, and an error with code 5 is not shown; any other error
        // message goes to the view.
        if (null != eb && eb.getErrorCode() != 5) {
            iTopicFragementView.showErroeMsg(eb.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only topic-list requests notify the view that a request has started.
        if (id == 1001) {
            iTopicFragementView.onRequestStart();
        }

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs after every request id, including like, report and comment, so both refresh
        // indicators are stopped and onRequestEnd fires each time. This needs xRefreshView to be
        // set already.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iTopicFragementView.onRequestEnd();
    }

    /**
     * Handles pull gestures from the refresh view. Only refresh and load-more do anything.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Pull-down only reloads the categories; cur and the filters are not changed here.
            getPushTopicCategory();

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onLoadMore(boolean b) {
            // The page counter moves forward before the request is sent; onFalue moves it back
            // if that page fails.
            cur++;
            getTopicList(cur, categoryId, communityId);

        }
    };


    /**
     * Uses the passed list itself as data_list, so later addAll calls append into that same list.
     * The rows are then redrawn.
     */
    public void updateDataSet(ArrayList<TopicBean.TopicList> ts) {
        this.data_list = ts;
        initData(this.data_list);
    }

    /**
     * Appends the new topics and redraws every row, not only the added ones.
     */
    public void addAll(List<TopicBean.TopicList> ts) {
        this.data_list.addAll(ts);
        initData(this.data_list);
    }


    private void initData(ArrayList<TopicBean.TopicList> datas) {
        // Clearing first means each call shows exactly one row per item in datas.
        content.removeAllViews();
         // The view receives the list even when it is empty, so it can decide on an empty state.
         iTopicFragementView.isNoData(datas);
        for (int i = 0; i < datas.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_topic_main, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.circle_img);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
            TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            ImageView ig_heart = (ImageView) view.findViewById(R.id.ig_heart);
            MyGridView imgGrid = (MyGridView) view.findViewById(R.id.gridview);
            LinearLayout ll_evaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
            LinearLayout ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
            LinearLayout ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            LinearLayout ll_report = (LinearLayout) view.findViewById(R.id.ll_report);
            LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            // Final so that each row's click listeners use their own topic.
            final TopicBean.TopicList topicList = datas.get(i);
            // The default head drawable is used both while the avatar loads and when loading
            // fails.
            PicassoHelper.load(context, PicassoHelper.imgPath(topicList.getCreatorImgSrc()), img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_title.setText(topicList.getTopicTitle());
            tv_name.setText(topicList.getCreatorFullName() + "  发布于  " + topicList.getCreatedDate());
            tv_content.setText(topicList.getContentText());
            // The image grid is filled only when the topic has at least one image.
            if(topicList.getImages()!=null&& topicList.getImages().size()>0){
               addImage(imgGrid,topicList.getImages());
            }
            // The count is shown beside the layout's "评论" word only when it is positive.
            if (topicList.getCommentSum() > 0) {
                tv_comment.setText("（"+topicList.getCommentSum()+")");
            }else{
                tv_comment.setText("");
            }
            // The like count is set only when positive; otherwise the text from the layout stays.
            if(topicList.getGoodSum()>0){
                tv_praise_num.setText(" ("+topicList.getGoodSum()+")");
            }
            // A filled heart shows that the topic is marked as liked (hasGood); otherwise the
            // outline heart is shown.
            if (topicList.isHasGood()) {
                ig_heart.setImageResource(R.drawable.topic_ico_heart_on);
            }else{
                ig_heart.setImageResource(R.drawable.topic_ico_heart);
            }

            final ArrayList<TopicBean.CommentBean> comms = topicList.getComms();
            // Comment rows are added only when the topic has comments.
            if (comms != null && comms.size() > 0) {
                initComment(ll_comment, comms);
            }
            // Comment, like and report all check login first; without a user they open the login
            // prompt instead.
            ll_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        showCommentDialog(topicList.getId());
                    } else {
                        showDialog();
                    }

                }
            });
            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        getTopicZan(topicList.getId());
                    } else {
                        showDialog();
                    }
                }
            });
            // Share is available without login. It uses the first topic image as the thumbnail, or
            // the creator's avatar when the topic has no images, and it casts context to Activity.
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> urls = topicList.getImages();
                    if (urls != null && urls.size() > 0) {
                        ShareUtil.getShareAction((Activity) context, topicList.getTopicTitle(), urls.get(0),
                                topicList.getUrl(), topicList.getContentText());
                    } else {
                        ShareUtil.getShareAction((Activity) context, topicList.getTopicTitle(), topicList.getCreatorImgSrc(),
                                topicList.getUrl(), topicList.getContentText());
                    }
                }
            });
            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        showJubaoDialog(topicList.getId());
                    } else {
                        showDialog();
                    }
                }
            });
            // Tapping the row opens the detail screen, passing the topic id under the key "id".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", topicList.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }

    /**
     * Clears the comment area, then inflates one row for each comment in list order.
     */
    private void initComment(LinearLayout ll_comment, ArrayList<TopicBean.CommentBean> comms) {
        ll_comment.removeAllViews();
        for (int i = 0; i < comms.size(); i++) {
            View commonView1 = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, null);
            CircleImageView img = (CircleImageView) commonView1.findViewById(R.id.circle_img);
            TextView tv_name = (TextView) commonView1.findViewById(R.id.tv_name);
            TextView tv_date = (TextView) commonView1.findViewById(R.id.tv_time);
            TextView tv_comment_content = (TextView) commonView1.findViewById(R.id.tv_content);
            TopicBean.CommentBean commentBean = comms.get(i);
            PicassoHelper.load(context, PicassoHelper.imgPath(commentBean.getCreatorImgSrc()), img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_name.setText(commentBean.getCreatorFullName());
            tv_date.setText(commentBean.getCreatedDate());
            tv_comment_content.setText(commentBean.getContentText());
            ll_comment.addView(commonView1);
        }
    }

    /**
     * Shows the images in the grid. Tapping one opens a photo preview over the same list, starting
     * at the tapped position.
     */
    public void addImage(GridView gridView, ArrayList<String> imgsList) {
        gridView.setAdapter(new ImageAdapter(context, imgsList));
        final ArrayList<String> images = imgsList;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreview.builder().setCurrentType(1).setPhotos(images).setCurrentItem(position).start((PartBuildingActivity) context);
            }
        });
    }


    /**
     * Only one comment dialog exists at a time. When it is null, the next call builds a new one.
     */
    private Dialog showCommentDialog;
    /**
     * A layout is inflated on every call but used only when a dialog is built. If the dialog
     * already exists it is shown again, and its send button still posts to the topic id from the
     * call that built it.
     */
    public void showCommentDialog(final String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        if (showCommentDialog == null) {
            showCommentDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showCommentDialog.setContentView(view, layoutParams);
            showCommentDialog.setCanceledOnTouchOutside(true);
            // the dialog is bound to this topic, so drop it when cancelled
            showCommentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    showCommentDialog = null;
                }
            });
            final EditText comment_content = (EditText) showCommentDialog.findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView close_dialog = (ImageView) showCommentDialog.findViewById(R.id.close_iv);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCommentDialog != null) {
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showCommentDialog.findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so input made only of whitespace is refused with a
                    // toast and nothing is sent.
                    String comment_content_str = comment_content.getText().toString().trim();
                    if (StringUtil.isEmpty(comment_content_str)) {
                        ToastUtil.show(context, "请输入评论内容");
                    } else {
                        sendPushComment(id, comment_content_str);
                    }
                }
            });

            Window window = showCommentDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog width is 90% of the screen width, cut to an int; for example, a 1080 px
            // screen gives 972.
            wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            window.setAttributes(wl);
        }
        showCommentDialog.show();
    }


    /**
     * Report dialog, following the same build-once and drop-on-close pattern. It reuses the
     * comment layout with its own hint and title.
     */
    private Dialog showJuBaoDialog;

    public void showJubaoDialog(final String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        if (showJuBaoDialog == null) {
            showJuBaoDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(view, layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);
            // the dialog is bound to this topic, so drop it when cancelled
            showJuBaoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    showJuBaoDialog = null;
                }
            });
            final EditText juBao_content = (EditText) showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView tv_promt= (TextView) showJuBaoDialog.findViewById(R.id.prompt_tv);
            tv_promt.setText("话题举报");
            ImageView close_dialog = (ImageView) showJuBaoDialog.findViewById(R.id.close_iv);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showJuBaoDialog != null) {
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showJuBaoDialog.findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment_content_str = juBao_content.getText().toString().trim();
                    if (StringUtil.isEmpty(comment_content_str)) {
                        ToastUtil.show(context, "请输入举报原因");
                    } else {
                        // Sends the trimmed reason with target type "0" for the topic id captured
                        // when this dialog was built.
                        getJubao(id, "0", comment_content_str);
                    }
                }
            });

            Window window = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            window.setAttributes(wl);
        }
        showJuBaoDialog.show();
    }
    /**
     * A user counts as logged in when the view returns any non-null user info.
     */
    private boolean isLogin(){
        return iTopicFragementView.loadUserInfo() != null;
    }


    //登录确认框
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The prompt is cancelled and cleared only while it is showing, so showDialog builds a
            // new one next time.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };
    /**
     * Closes the login prompt, if it is showing, and then opens the login screen.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    };

    /**
     * The prompt is built once through DialogUtil with both button listeners. It is shown only
     * when it is not already on screen, which avoids showing it twice on repeated taps.
     */
    private void showDialog() {
        if (dialog == null) {

            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示",
                    "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, OkClickListener);
        }
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }


}
