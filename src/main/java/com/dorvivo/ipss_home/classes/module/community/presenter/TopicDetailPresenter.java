/*
 * Loads a topic's details and its paged comment list, and sends like, report and comment requests
 * for that topic. The comments are drawn as inflated rows inside the LinearLayout given to the
 * constructor. getTopicDetail stores the topic id that the pull-to-refresh listener and the like
 * and comment replies reuse, so it has to run before them. The page counter cur is shared state:
 * refresh and a new comment reset it to 1, load-more raises it, and a failed list request lowers
 * it back. onCall uses cur to replace or append the rows. The comment and report dialogs are built
 * once, kept in fields, and set to null when closed or when their request succeeds.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicDetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.CommentBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicDetailPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TopicDetailPresenter  extends BasePresenterCompl implements ITopicDetailPresenter {
    /**
     * Request id 1000; its reply is a single TopicDetailBean object, and onBefore shows the
     * loading state only for this id.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    //帖子详情
    private String TOPIC_DETAIL_URL = "/comm/topicApp/topicDetail";

    /**
     * Request id 1001, paged by the cur and size body fields.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    //帖子评论列表
    private String mTopicCommentList =  "/comm/topicApp/appCommentList";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    //帖子点赞
    private String TOPICZAN_URL ="/comm/topicApp/appThumbsUp";

    /**
     * Request id 1003, sent only from the report dialog through getJubao.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    //帖子举报
    private String TOPICJUBAO_URL ="/comm/topicApp/appreport";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    //帖子评论
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";





    /**
     * Container that holds one inflated row per comment; initComment clears it and fills it again.
     */
    private LinearLayout content;
    private Context context;
    private Dialog showCommentDialog;
    private Dialog showJuBaoDialog;
    /**
     * Set by getTopicDetail and read by the refresh listener and the like and comment replies; it
     * stays null until getTopicDetail runs.
     */
    private String topicId;
    public TopicDetailPresenter(ITopicDetailView iTopicDetailView, Context context, LinearLayout content) {
        this.iTopicDetailView = iTopicDetailView;
        this.content = content;
        this.context = context;
    }

    private ITopicDetailView iTopicDetailView;

    @Override
    public void getTopicDetail(String topicId) {
        // Saved before sending, so later refreshes and replies reload the same topic.
        this.topicId = topicId;
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("tid",topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getTopicCommentList(String topicId) {
        Parameter parameter = getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId",topicId);
        // Pages count from 1 with ten comments each, so cur 3 asks for the third page of ten.
        parameter.addBodyParameter("cur",cur+"");
        parameter.addBodyParameter("size","10");
        OKHttpImple.getInstance().execute(parameter);
    }
    @Override
    public void getTopicZan(String topicId) {
        Parameter parameter = getParameter(1002,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId",topicId);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**
     * The report dialog always passes "0" as targetType.
     */
    private void getJubao(String topicId,String status,String reportText) {
        Parameter parameter = getParameter(1003,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId",topicId);
        parameter.addBodyParameter("targetType",status);
        parameter.addBodyParameter("contentText",reportText);
        OKHttpImple.getInstance().execute(parameter);
    }
    private void sendPushComment(String topicId,String contentText) {
        Parameter parameter = getParameter(1004,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId",topicId);
        // commentTitle is always sent empty, so only contentText carries the comment.
        parameter.addBodyParameter("commentTitle","");
        parameter.addBodyParameter("contentText",contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    private XRefreshView xRefreshView;
    /**
     * Must run before any request finishes, because onAfter calls stopRefresh and stopLoadMore on
     * the stored view. Auto load-more is off, so the next page is fetched only when the user pulls
     * up.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView =  xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private ArrayList<CommentBean> data_list = new ArrayList<>();
    private int cur = 1;
    /**
     * A refresh reloads page 1 and the topic details together, while load-more fetches only the
     * next comment page.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            cur =1;
            getTopicCommentList(topicId);
            getTopicDetail(topicId);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page number rises before sending; if that request fails, onFalue lowers it again
            // so the same page is asked for next time, for example 2 becomes 3 and returns to 2.
            cur++;
            getTopicCommentList(topicId);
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
        if (response.getId() == 1001) { //评论列表
            String json = (String) response.getBean();
            if (!StringUtil.isEmpty(json)) {
                Type TopicBeanListType = new TypeToken<ArrayList<CommentBean>>() {
                }.getType();
                ArrayList<CommentBean> list = new Gson().fromJson(json, TopicBeanListType);
                // A reply that parses to null or to no items changes nothing on screen.
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the rows and later pages append, so a refresh drops rows
                    // from earlier loads.
                    if (cur == 1) {
                        updateData(list);
                    } else {
                        addData(list);
                    }
                }
            }else {
                // Only an empty body clears all comment rows.
                content.removeAllViews();
            }
        }else if(response.getId() == 1002){ //点赞

            // The like reply body is not used; the details are fetched again so the view shows the
            // new state.
            getTopicDetail(topicId);//----- 点赞
        }else if(response.getId() == 1003){ //举报

            // Dropping the field makes the next showJubaoDialog build a new dialog with an empty
            // text box.
            if(showJuBaoDialog !=null){
                showJuBaoDialog.dismiss();
                showJuBaoDialog  = null;
            }

            iTopicDetailView.showErroeMsg("举报成功");
        }else if(response.getId() == 1004){ //评论
            if(showCommentDialog !=null){
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            iTopicDetailView.showErroeMsg("评论成功");
            // Reset to page 1 so the reload replaces the rows with the first page.
            cur =1;
            getTopicCommentList(topicId);
        } else if(response.getId() == 1000){//详情
            String json = (String) response.getBean();
            if(!StringUtil.isEmpty(json)){
                Type TopicTypeBeanListType = new TypeToken<TopicDetailBean>() {}.getType();
                TopicDetailBean bean = new Gson().fromJson(json,TopicTypeBeanListType);
                // A body that parses to null is ignored and the view keeps its current data.
                if(bean != null){
                    iTopicDetailView.initData(bean);
                }
            }
        }

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Undoes the load-more step for a failed comment page; page 1 is never lowered, so cur
        // stays at least 1.
        if(id == 1001 && cur > 1){
            cur--;
        }
        // A null ErrorBean or error code 5 shows no message; any other error shows its text.
        if(errorBean != null && errorBean.getErrorCode() !=5 ){
            iTopicDetailView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the detail request starts the loading state, so paging, like, report and comment
        // requests run without it.
        if(id ==1000)
            iTopicDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both stop calls run for every id, which ends whichever gesture started the request;
        // onRequestEnd also runs for every id, though onRequestStart ran only for 1000.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iTopicDetailView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }
    /**
     * 评论数据更新
     */
    public void updateData(ArrayList<CommentBean> data_lis) {
        // The given list becomes data_list itself, so later addData calls append to that same list
        // object.
        data_list = data_lis;
        initComment(data_list);
    }

    /**
     * 评论加载更多
     *
     * @param data_lis
     */
    public void addData(ArrayList<CommentBean> data_lis) {
        // New items go on the end, then every row is rebuilt from the whole list, not only from
        // the new items.
        data_list.addAll(data_lis);
        initComment(data_list);
    }


    private void initComment(ArrayList<CommentBean> data_list) {
        // All rows are removed and rebuilt, so each call inflates one view per comment in the
        // list.
        content.removeAllViews();
        for (int i = 0; i < data_list.size(); i++) {
            View home_tender_itemview = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, null);

            CircleImageView img = (CircleImageView) home_tender_itemview.findViewById(R.id.circle_img);
            TextView name = (TextView) home_tender_itemview.findViewById(R.id.tv_name);
            TextView time = (TextView) home_tender_itemview.findViewById(R.id.tv_time);
            // This local named content shadows the field, so the field is reached as this.content
            // below.
            TextView content = (TextView) home_tender_itemview.findViewById(R.id.tv_content);

            CommentBean bean2 = data_list.get(i);

            PicassoHelper.load(context, PicassoHelper.imgPath(bean2.getCreatorImgSrc()), img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            name.setText(bean2.getCreatorFullName());
            time.setText(bean2.getCreatedDate());
            content.setText(bean2.getContentText());
            this.content.addView(home_tender_itemview);

        }

    }
    //我要评论
    @Override
    public void showCommentDialog(final String topicId){
        View contentView  = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog,null);
        // The dialog is built only while the field is null; one that still exists is shown again
        // as it is, keeping its typed text.
        if(showCommentDialog == null){
            showCommentDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showCommentDialog.setContentView(contentView,layoutParams);
            showCommentDialog.setCanceledOnTouchOutside(true);
            final EditText comment_content = (EditText)showCommentDialog.findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView closeIv = (ImageView) showCommentDialog.findViewById(R.id.close_iv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(showCommentDialog !=null){
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showCommentDialog.findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String commentText = comment_content.getText().toString().trim();
                    // Text is trimmed first, so blank input only shows a toast and sends nothing.
                    if(StringUtil.isEmpty(commentText)){
                        ToastUtil.show(context,"请输入评论内容");
                    }else{
                        sendPushComment(topicId,commentText);
                    }
                }
            });
            // 设置对话框宽度
            Window window = showCommentDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the screen width, truncated to an int; a screen 1080 wide gives 972.
            lp.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9);
            window.setAttributes(lp);
        }
        showCommentDialog.show();
    }

    //我要举报
    @Override
    public void showJubaoDialog(final String topicId) {
        // Reuses the comment dialog layout, retitled through prompt_tv and given a report hint.
        View contentView  = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog,null);
        if(showJuBaoDialog == null){
            showJuBaoDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(contentView,layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);
            final EditText juBao_content = (EditText)showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");

            TextView prompt_tv= (TextView) showJuBaoDialog.findViewById(R.id.prompt_tv);
            prompt_tv.setText("话题举报");
            ImageView closeIv = (ImageView) showJuBaoDialog.findViewById(R.id.close_iv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(showJuBaoDialog !=null){
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });
            Button push_btn = (Button) showJuBaoDialog.findViewById(R.id.push_btn);
            push_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reportText = juBao_content.getText().toString().trim();
                    // Same trimming rule as the comment dialog: blank input only shows a toast.
                    if(StringUtil.isEmpty(reportText)){
                        ToastUtil.show(context,"请输入举报原因");
                    }else{
                        // On success, the 1003 branch of onCall dismisses this dialog and shows a
                        // message.
                        getJubao(topicId,"0",reportText);
                    }
                }
            });
            Window window = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9);
            window.setAttributes(lp);
        }
        showJuBaoDialog.show();
    }
}
