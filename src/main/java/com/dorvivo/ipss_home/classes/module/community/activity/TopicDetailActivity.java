/*
 * Shows one community topic. It reads the topic id from the launching intent's extras and hands it
 * to a TopicDetailPresenter, which requests the topic detail and its comment list and reports back
 * through the ITopicDetailView callbacks. initData draws the detail and keeps the bean, which the
 * share action reads later. Clicks are dispatched by view id in onLick. Praise, comment and report
 * first check for stored user info; without it a login prompt dialog is shown instead, built once
 * and reused until one of its buttons clears it.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicDetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.TopicDetailPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.umeng.soexample.util.ShareUtil;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_topic_detail)
public class TopicDetailActivity extends BaseActivity implements ITopicDetailView{

    /**
     * Title bar menu icon; its click closes the activity.
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.circle_img)
    private CircleImageView circle_img;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.tv_comment)
    private TextView tv_comment;
    @Id(R.id.gridview)
    private MyGridView gridview;
    @Click
    @Id(R.id.ll_praise)
    private LinearLayout ll_praise;
    @Click
    @Id(R.id.ll_comment)
    private LinearLayout ll_comment;
    @Click
    @Id(R.id.ll_share)
    private LinearLayout ll_share;
    @Click
    @Id(R.id.ll_report)
    private LinearLayout ll_report;
    @Click
    @Id(R.id.ll_evaluate)
    private LinearLayout ll_evaluate;

    @Id(R.id.ig_heart)
    private ImageView ig_heart;
    @Id(R.id.tv_praise_num)
    private TextView tv_praise_num;

    /**
     * Topic id from the intent extras; stays null when the intent carries no extras, and is still
     * passed to every presenter request.
     */
    private String id;
    /**
     * Last loaded topic detail; null until initData runs, and a share click does nothing while it
     * is null.
     */
    private TopicDetailBean bean;

    /**
     * Created in initPresenterComple; every click handler below except the title menu relies on
     * it.
     */
    private ITopicDetailPresenter iTopicDetailPresenter;

    @Override
    public void initView() {
        tvw_title.setText("话题详情");
    }

    @Override
    public void initPresenterComple() {
        // The id must be read before the presenter is built, because both requests below are
        // issued at once with it.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            id = extras.getString("id");
        }
        iTopicDetailPresenter = new TopicDetailPresenter(this,this,ll_comment);
        // The detail and the comment list are two separate requests for the same id.
        iTopicDetailPresenter.initXrfreshView(xrefresh);
        iTopicDetailPresenter.getTopicDetail(id);
        iTopicDetailPresenter.getTopicCommentList(id);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            // Praise, evaluate and report share one pattern: act with the topic id when logged in,
            // otherwise show the login prompt.
            case R.id.ll_praise:
                if(isLogin()){
                    iTopicDetailPresenter.getTopicZan(id);
                }else {
                    showDialog();
                }
                break;
            case R.id.ll_evaluate:
                if(isLogin()){
                    iTopicDetailPresenter.showCommentDialog(id);
                }else {
                    showDialog();
                }

                break;
            // Share has no login check. The first image is used as the share picture, for example
            // images ["a","b"] give "a"; a null or empty list falls back to the creator's avatar.
            case R.id.ll_share:
                if(bean !=null){
                    ArrayList<String> images = bean.getImages();
                    if(images!=null&&images.size()>0){
                        ShareUtil.getShareAction(this,bean.getTopicTitle(),images.get(0),bean.getUrl(),bean.getContentText());
                    }else {
                        ShareUtil.getShareAction(this,bean.getTopicTitle(),bean.getCreatorImgSrc(),bean.getUrl(),bean.getContentText());
                    }

                }

                break;
            case R.id.ll_report:
                if(isLogin()){
                    iTopicDetailPresenter.showJubaoDialog(id);
                }else {
                    showDialog();
                }
                break;
        }
    }

    @Override
    public void initData(TopicDetailBean bean) {
        // Stored even when null, so a null result also disables sharing; the views then keep
        // whatever they showed before.
        this.bean = bean;
        if(bean!=null){
            // The head drawable is passed for both drawable arguments of the avatar load.
            PicassoHelper.load(this,PicassoHelper.imgPath( bean.getCreatorImgSrc()),circle_img,R.drawable.comm_ico_head,R.drawable.comm_ico_head);
            tv_title.setText(bean.getTopicTitle());
            // Creator name, a "published at" label and the creation date, joined with double
            // spaces.
            tv_name.setText(bean.getCreatorFullName()+"  "+"发布于  "+bean.getCreatedDate());
            tv_content.setText(bean.getContentText());
            // The grid is only given an adapter when there are images; with none it is left as it
            // was.
            if(bean.getImages()!=null&&bean.getImages().size()>0){
                addImage(gridview,bean.getImages());
            }
            // A count of zero or less shows only the layout's word ("评论", "点赞"); a positive
            // one follows it in brackets, for example 3 shows as "（3)".
            if(bean.getCommentSum()>0){
                tv_comment.setText("（"+bean.getCommentSum()+")");
            }else {
                tv_comment.setText("");
            }

            // The praise count uses ASCII brackets after a leading space, unlike the comment
            // count: 12 shows as " (12)".
            if(bean.getGoodSum()>0){
                tv_praise_num.setText(" ("+bean.getGoodSum()+")");
            }else {
                tv_praise_num.setText("");
            }

            // The heart icon switches to the "on" drawable when the topic is marked as liked.
            if(bean.isHasGood()){
                ig_heart.setImageResource(R.drawable.topic_ico_heart_on);
            }else {
                ig_heart.setImageResource(R.drawable.topic_ico_heart);
            }


        }
    }

    /**
     * Shows the image URLs in the grid; tapping one opens PhotoPreview over the same list starting
     * at the tapped position. The list is final because the anonymous listener captures it.
     */
    public void addImage(GridView gridView, final ArrayList<String> stringArrayList) {
        gridView.setAdapter(new ImageAdapter(this,stringArrayList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(stringArrayList)
                        .setCurrentItem(position)
                        .start(TopicDetailActivity.this);
            }
        });
    }

    @Override
    public void showErroeMsg(String str) {
        ToastUtil.show(this,str);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog with the frame_loading animation and a "please wait" message;
        // onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Counts as logged in whenever loadUserInfo returns a non-null bean.
     */
    private boolean isLogin(){
        UserInfoBean userInfoBean = loadUserInfo();
        return userInfoBean!=null;
    }


    /**
     *  用户未登录时显示登录对话框
     */
    private Dialog dialog;
    /**
     * Builds the prompt once and reuses it; the second null check covers DialogUtil returning no
     * dialog, and show is skipped when it is already visible.
     */
    private void showDialog(){
        if(dialog==null){
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,"温馨提示","该功能仅对项目登录用户开放","取消","立即登录", cancelClickListener,OkClickListener);
        }
        if(dialog!=null){
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Cancels the prompt and clears the field, so the next showDialog builds a fresh one; nothing
     * changes if it is not showing.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
        }
    };

    /**
     * Dismisses the prompt like the cancel button, then opens LoginActivity with no extras even
     * when no dialog was showing.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
            getToActivity(LoginActivity.class,null);
        }
    };
}
