/*
 * Drives a paged topic-list screen and the like, report and comment actions on each topic. Topic
 * pages are requested with request id 1001 and the page number in cur. Each response either
 * replaces or extends data_list, and then every row is redrawn into the content layout. Request
 * ids 1002, 1003 and 1004 are sent from each row's buttons and from the dialogs, and onCall
 * handles each response by its id. Paging and filter state lives in cur, categoryId and
 * communityId, which initXrfreshView and getTopicList store, and the refresh listener and the
 * post-action reloads read back.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.main.activity.MoreTopicListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoreTopicListView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMoreTopicListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.umeng.soexample.util.ShareUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * The framework reports each request through onBefore, onCall or onFalue, and onAfter, and each of
 * these is matched to its request by the integer id.
 */
public class MoreTopicListPresenter extends BasePresenterCompl implements
        IMoreTopicListPresenter {

    /**
     * Id 1000 is the branch in onCall that parses a TopicTypeBean list and hands it to fillData.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";

    /**
     * Id 1001 is the one getTopicList passes to getParameter, and its responses are parsed as a
     * TopicBean page.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICLIST_URL = "/comm/topicApp/applist";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";

    /**
     * mContext is cast to MoreTopicListActivity in isLogin and addImage, and to Activity for
     * sharing, so it must be that activity.
     */
    public IMoreTopicListView mIMoreTopicListView;
    private XRefreshView xRefreshView;
    public Context mContext;
    /**
     * Page number sent as "cur". It starts at the value given to initXrfreshView, grows through
     * onLoadMore and goes back to 1 on a reload. A response while cur is 1 replaces the list; any
     * other page is appended.
     */
    private int cur = 1;
    private String categoryId;
    private String communityId;
    /**
     * Holds the rows currently drawn. updateDataSet swaps in the caller's list, and addAll appends
     * to whichever list is held.
     */
    private ArrayList<TopicBean.TopicList> data_list = new ArrayList<TopicBean.TopicList>();
    /**
     * Parent layout that initData clears and refills with one inflated view per topic.
     */
    private LinearLayout content;
    /**
     * Login prompt, built once by showDialog and reused until a button click nulls it.
     */
    private Dialog dialog;
    /**
     * The comment and report dialogs stay referenced while open, so a successful response in
     * onCall can dismiss them.
     */
    private Dialog showCommentDialog;
    private Dialog showJuBaoDialog;
    /***
     * 加载回调
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh asks for page 1 again, so the response replaces the rows.
            getTopicList(1, categoryId, communityId);
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // For example, with cur at 1 a load-more sends page 2, and because cur is then not 1
            // the response is appended.
            cur = cur + 1;
            getTopicList(cur, categoryId, communityId);
        }
    };

    public MoreTopicListPresenter(Context context,
                                  IMoreTopicListView iMoreTopicListView, LinearLayout LinearLayout) {
        mContext = context;
        mIMoreTopicListView = iMoreTopicListView;
        this.content = LinearLayout;
    }

    @Override
    public void getTopicList(int cur, String categoryId, String communityId) {
        // Storing the arguments lets the refresh listener and the post-like and post-comment
        // reloads repeat the same filters, and lets onCall see the page of the latest request.
        this.cur = cur;
        this.categoryId = categoryId;
        this.communityId = communityId;
        // The id 1001 matches the @Id on TOPICLIST_URL and the list branch in onCall.
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("cur", cur + "");
        // Page size is fixed at 10 rows per request.
        parameter.addBodyParameter("size", "10");
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);

    }

    private void getTopicZan(String topicId) {
        Parameter parameter = getParameter(1002, this);
        // Unlike the list request, the like, report and comment requests also get headers from
        // AddRequestHeader.
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    private void getJubao(String topicId, String paramType, String paramContent) {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", topicId);
        // targetType comes from the caller, and showJubaoDialog always passes "0".
        parameter.addBodyParameter("targetType", paramType);
        parameter.addBodyParameter("contentText", paramContent);
        OKHttpImple.getInstance().execute(parameter);
    }

    private void sendPushComment(String topicId, String paramContent) {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The title is sent as an empty string, so only the typed text carries the comment.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", paramContent);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView, int pager, String categoryId, String communityId) {
        // onAfter calls stopRefresh and stopLoadMore on this field without a null check, so this
        // method must run before any request finishes.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        // The listener is set before auto refresh is switched on, so a refresh the view starts
        // goes through onRefresh.
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        xRefreshView.setAutoRefresh(true);
        // These lines only store state and send no request themselves.
        this.cur = pager;
        this.categoryId = categoryId;
        this.communityId = communityId;
    }

    @Override
    public void onBefore(int what) {
        super.onBefore(what);
        // Only list requests signal the view on start, yet onAfter signals the end for every id.
        if (what == 1001) {
            mIMoreTopicListView.onRequestStart();
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // Both parsing branches cast the bean to String, so the framework must deliver the raw
            // response text for these ids.
            String str = (String) response.getBean();
            if (!StringUtil.isEmpty(str)) {
                Type cardType = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                ArrayList<TopicTypeBean> data = new Gson().fromJson(str, cardType);
                mIMoreTopicListView.fillData(data);
            }
        } else if (response.getId() == 1001) {
            String str = (String) response.getBean();
            // An empty body is skipped, which leaves the drawn rows unchanged.
            if (!StringUtil.isEmpty(str)) {
                Type cardType = new TypeToken<TopicBean>() {
                }.getType();
                TopicBean bean = new Gson().fromJson(str, cardType);
                // A null bean or a null list also leaves the current rows in place.
                if (bean != null && bean.getList() != null) {
                    if (cur == 1) {
                        updateDataSet(bean.getList());
                    } else {
                        addAll(bean.getList());
                    }
                }
            }
        } else if (response.getId() == 1002) {
            // After a like, the list is requested again from page 1 with the same filters, so the
            // praise counts are redrawn.
            getTopicList(1, categoryId, communityId);
        } else if (response.getId() == 1003) {
            // A successful report closes its dialog and nulls the field, so the next report builds
            // a fresh one.
            if (showJuBaoDialog != null) {
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            mIMoreTopicListView.showErroeMsg("举报成功");
        } else if (response.getId() == 1004) {
            if (showCommentDialog != null) {
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            mIMoreTopicListView.showErroeMsg("评论成功");
            // After a comment the list is reloaded from page 1 with the stored filters, so the new
            // comment shows under its topic.
            getPushTopicCategory();
            getTopicList(1, categoryId, communityId);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped after any request id, including likes, reports and comments.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIMoreTopicListView.onRequestEnd();
    }

    public void onFalue(int what, ErrorBean bean) {
        super.onFalue(what, bean);
        if (bean != null) {
            // Errors with code 5 are not shown to the user, and any other code's message is passed
            // to showErroeMsg.
            if (bean.getErrorCode() != 5) {
                mIMoreTopicListView.showErroeMsg(bean.getErrorMessage());
            }
        }

    }

    @Override
    public void getPushTopicCategory() {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int curError, ErrorBean bean) {

    }

    private void initData(final ArrayList<TopicBean.TopicList> login_list) {
        // Every call clears the container and inflates all rows again. With 30 rows after three
        // pages, a fourth page of 10 inflates 40 rows.
        content.removeAllViews();

        // The view gets the full list, even when it is empty, before any row is added.
        mIMoreTopicListView.isNoData(login_list);
        for (int i = 0; i < login_list.size(); i++) {

            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_main, null);

            CircleImageView circleImg = (CircleImageView) contentView.findViewById(R.id.circle_img);
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            TextView tv_praise_num = (TextView) contentView.findViewById(R.id.tv_praise_num);
            MyGridView gridview = (MyGridView) contentView.findViewById(R.id.gridview);
            LinearLayout ll_evaluate = (LinearLayout) contentView.findViewById(R.id.ll_evaluate);
            LinearLayout ll_praise = (LinearLayout) contentView.findViewById(R.id.ll_praise);
            LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
            LinearLayout ll_report = (LinearLayout) contentView.findViewById(R.id.ll_report);
            LinearLayout ll_comment = (LinearLayout) contentView.findViewById(R.id.ll_comment);
            // The final local is what each row's click listeners capture, so every row acts on its
            // own topic.
            final TopicBean.TopicList topicList = login_list.get(i);

            PicassoHelper.load(mContext,
                    PicassoHelper.imgPath(topicList.getCreatorImgSrc()), circleImg,
                    R.drawable.comm_ico_head, R.drawable.comm_ico_head);

            tv_title.setText(topicList.getTopicTitle());
            tv_name.setText(topicList.getCreatorFullName() + "  发布于  " + topicList.getCreatedDate());
            tv_content.setText(topicList.getContentText());

            // The image grid is filled only when the topic has at least one image path.
            if (topicList.getImages() != null && topicList.getImages().size() > 0) {
                addImage(gridview, topicList.getImages());
            }
            // The praise count is written only when it is above zero. At zero the text keeps
            // whatever the layout sets.
            if (topicList.getGoodSum() > 0) {
                tv_praise_num.setText(topicList.getGoodSum() + "");

            }
            // Comment rows are added only when the topic carries a non-empty comment list.
            ArrayList<TopicBean.CommentBean> commentList = topicList.getComms();
            if (commentList != null && commentList.size() > 0) {
                initComment(ll_comment, commentList);
            }
            // Opening the comment dialog is not gated on login here, while praise and report check
            // isLogin first.
            ll_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommentDialog(topicList.getId());
                }
            });
            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A like is sent only for a logged-in user, and otherwise the login prompt is
                    // shown.
                    boolean isLogin = isLogin();
                    if (isLogin) {
                        getTopicZan(topicList.getId());
                    } else {
                        showDialog();
                    }

                }
            });
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first topic image is shared when there is one, and otherwise the
                    // creator's avatar path is used as the share image.
                    ArrayList<String> images=topicList.getImages();
                    if (images!=null&&images.size()>0){
                        ShareUtil.getShareAction((Activity)MoreTopicListPresenter.this.mContext,topicList.getTopicTitle(),
                                images.get(0),topicList.getUrl(),topicList.getContentText());
                    }else{
                        ShareUtil.getShareAction((Activity)MoreTopicListPresenter.this.mContext,topicList.getTopicTitle(),
                                topicList.getCreatorImgSrc(),topicList.getUrl(),topicList.getContentText());
                    }

                }
            });
            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isLogin = isLogin();
                    if (isLogin) {
                        showJubaoDialog(topicList.getId());
                    } else {
                        showDialog();
                    }
                }
            });

            // Tapping the row body opens TopicDetailActivity with the topic id under the key "id".
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", topicList.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            content.addView(contentView);
        }


    }

    /**
     * 更新数据重新加载列表
     */
    public void updateDataSet(ArrayList<TopicBean.TopicList> login_list) {
        // The caller's list object is kept as it is, so a later addAll appends into that same
        // list.
        this.data_list = login_list;
        initData(data_list);
    }

    /**
     * 添加数据重新加载列表
     */
    public void addAll(List<TopicBean.TopicList> login_list) {
        // New rows go after the existing ones, and then the whole list is redrawn through
        // initData.
        data_list.addAll(login_list);
        initData(data_list);
    }


    public void addImage(GridView gridView, final ArrayList<String> iamgLocaPathList) {

        // Each grid gets its own adapter over the topic's path list, and the same list feeds the
        // preview below.
        ImageAdapter imageAdapter = new ImageAdapter(mContext, iamgLocaPathList);
        gridView.setAdapter(imageAdapter);
        //gridView点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Opens the preview at the tapped position across all of the topic's images. The cast
            // requires mContext to be MoreTopicListActivity.
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // 预览图片
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(iamgLocaPathList)
                        .setCurrentItem(position)
                        .start((MoreTopicListActivity) mContext);
            }
        });


    }

    /******
     * 评论内容fill
     *****/
    private void initComment(LinearLayout ll_comment, ArrayList<TopicBean.CommentBean> topic_comment) {
        // The container is cleared first, so the comment rows are not doubled if this is called on
        // a row again.
        ll_comment.removeAllViews();
        for (int j = 0; j < topic_comment.size(); j++) {
            View contentView = LayoutInflater.from(mContext).
                    inflate(R.layout.item_topic_comment, null);
            CircleImageView circleImg = (CircleImageView)
                    contentView.findViewById(R.id.circle_img);
            TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);

            TopicBean.CommentBean details = topic_comment.get(j);
            PicassoHelper.load(mContext,
                    PicassoHelper.imgPath(details.getCreatorImgSrc()), circleImg,
                    R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_name.setText(details.getCreatorFullName());
            tv_time.setText(details.getCreatedDate());
            tv_content.setText(details.getContentText());
            ll_comment.addView(contentView);
        }
    }

    /**
     * 判断是否登录
     */
    private boolean isLogin() {
        // A user counts as logged in exactly when the activity's loadUserInfo returns a non-null
        // value.
        return ((MoreTopicListActivity) mContext).loadUserInfo() != null;
    }

    /**
     * 提示需要登录
     */
    private void showDialog() {
        // The dialog is built only when no instance is held, so repeated taps reuse one dialog.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(
                    mContext, "温馨提示", "该功能仅对项目登录用户开放", "取消",
                    "立即登录", cancelClickListener, OkClickListener);
        }
        // show is skipped when the dialog is already visible, which avoids calling show twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nulling the field after cancel makes the next showDialog build a new dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener OkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            // The prompt closes first, and then the login screen is started from mContext.
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    };

    /**
     * 输入评论
     */
    public void showCommentDialog(final String topicId) {
        // 首先得到整个View
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.topic_comment_dialog, null);

        // Any earlier dialog is dropped first, so the dialog and its listeners are built for the
        // topicId passed in. The view inflated above is used only on this path.
        if (showCommentDialog != null) {
            showCommentDialog.dismiss();
            showCommentDialog = null;
        }
        // This is always true after the block above, so a new dialog is built on every call.
        if (showCommentDialog == null) {
            showCommentDialog = new Dialog(this.mContext,
                    R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // findViewById on the dialog only finds the views below after this content view is
            // set.
            showCommentDialog.setContentView(view, layoutParams);
            showCommentDialog.setCanceledOnTouchOutside(true);
            // The dialog's own lookup is used, so each field belongs to this dialog's inflated
            // view.
            final EditText comment_content = (EditText) showCommentDialog.findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView closeIntroduce = (ImageView) showCommentDialog
                    .findViewById(R.id.close_iv);
            closeIntroduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (showCommentDialog != null) {
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showCommentDialog
                    .findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed, so input of spaces only is rejected with the toast.
                    String content = comment_content.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        ToastUtil.show(mContext, "请输入评论内容");
                    } else {
                        // The dialog stays open after sending. Only the 1004 response in onCall
                        // dismisses it.
                        sendPushComment(topicId, content);
                    }
                }
            });

            final Window dialogWindow = showCommentDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog takes 90% of the screen width, truncated to an int. On a 1080-pixel-wide
            // screen that is 972, and on 1000 it is 900.
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
            dialogWindow.setAttributes(lp);
        }
        showCommentDialog.show();
    }

    public void showJubaoDialog(final String topicId) {
        // 首先得到整个View
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.topic_comment_dialog, null);

        // As with the comment dialog, any earlier dialog is dropped first, so the topicId captured
        // is the one passed in.
        if (showJuBaoDialog != null) {
            showJuBaoDialog.dismiss();
            showJuBaoDialog = null;
        }
        // A new report dialog is built on every call, so it captures the topicId passed in.
        if (showJuBaoDialog == null) {
            showJuBaoDialog = new Dialog(this.mContext,
                    R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(view, layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);
            // This reuses the comment dialog layout and its view ids, with only the hint and the
            // prompt title changed.
            final EditText juBao_content = (EditText) showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView prompt_tv = (TextView) showJuBaoDialog.findViewById(R.id.prompt_tv);
            // The shared layout's prompt is retitled here so the dialog reads as a report.
            prompt_tv.setText("话题举报");
            ImageView closeIntroduce = (ImageView) showJuBaoDialog
                    .findViewById(R.id.close_iv);
            closeIntroduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (showJuBaoDialog != null) {
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showJuBaoDialog
                    .findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with comments, trimmed empty input shows a toast and sends nothing.
                    String content = juBao_content.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        ToastUtil.show(mContext, "请输入举报原因");
                    } else {
                        // The report targets the topic id with type "0", and the dialog closes
                        // only on a 1003 response.
                        getJubao(topicId, "0", content);
                    }
                }
            });

            final Window dialogWindow = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Same sizing as the comment dialog, 90% of the screen width.
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
            dialogWindow.setAttributes(lp);
        }
        // Shown after setup, so the width set above applies from the first display.
        showJuBaoDialog.show();
    }

}
