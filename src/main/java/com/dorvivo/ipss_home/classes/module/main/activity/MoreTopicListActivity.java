/*
 * Lists the topics of one category for the current community, under the title shown as the
 * idle-goods exchange screen. All setup happens in initPresenterComple. The presenter is created
 * with this view and the content container, and the community id and the category id from the
 * launching intent are read. Both ids are then handed to the presenter together with the refresh
 * view. The presenter then drives the IMoreTopicListView callbacks for the loading dialog, error
 * toasts and the empty-state switch.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoreTopicListView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.MoreTopicListPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_more_topic_list)
public class  MoreTopicListActivity extends BaseActivity implements IMoreTopicListView {
    //标题
    @Click
    @Id(R.id.id_title_menu  )
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    //内容
    @Id(R.id.content)
    private LinearLayout content;
    //无数据
    @Id(R.id.no_data)
    private TextView  no_data;
    //下拉刷新
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    /**
     * Created in initPresenterComple; nothing else in this class assigns it.
     */
    MoreTopicListPresenter iMoreTopicListPresenter;
    private String cid,tab;
    /**
     * Category id from the intent extra topicCategoryId. It remains null when the activity is
     * started without extras or without that key.
     */
    public String topicCategoryId;
    @Override
    public void initView() {
        tvw_title.setText("闲置交换");
    }

    @Override
    public void initPresenterComple() {
        iMoreTopicListPresenter = new MoreTopicListPresenter(this,this,content);
        // The community id and the category id are read before initXrfreshView because that call
        // receives them as arguments, and either may still be null at that point.
        CommunityBean loadCommunityInfo = loadCommunityInfo();
        if (loadCommunityInfo!=null){
            cid = loadCommunityInfo.getId();
        }
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            topicCategoryId = b.getString("topicCategoryId");
        }
        iMoreTopicListPresenter.initXrfreshView(xRefreshView,1,topicCategoryId,cid);
    }


    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> topicList) {
        // A null or empty list hides content and shows no_data; one or more topics shows content
        // instead.
        if(topicList!=null&&topicList.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        // Shown with the frame_loading animation until onRequestEnd calls cancelDlg.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void fillData(ArrayList<TopicTypeBean> topicTypeList) {
    }
}
