/*
 * Shows the detail of one repair record, identified by a formId read from the launching intent's
 * extras. The presenter is built in initPresenterComple with this activity as its view and with
 * the image container, the record container and the grid view, so it fills those itself.
 * updateData here fills only the text fields. Each onResume asks the presenter to load the record
 * again, and the presenter brackets the request with onRequestStart and onRequestEnd and reports
 * failures through showErroeMsg.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.adapter.NodeListAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRepairRecodeDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodeDetailPresenter;

/**
 * 处理进度详情
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_recode_detail)
public class MyRepairRecodeDetailActivity extends BaseActivity implements IMyRepairRecodeDetailView {


    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.gridview)
    private MyGridView gridview;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_code)
    private TextView tv_code;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;
    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;

    private NodeListAdapter adapter;
    private IMyRepairRecodeDetailPresenter iMyRepairRecodeDetailPresenter;
    /**
     * Read once in initPresenterComple; it stays null when the intent has no extras, and loadData
     * then receives null.
     */
    private String formId;



    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("处理进度");

    }

    @Override
    public void initPresenterComple() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            formId=bundle.getString("formId");
        }
        // onResume calls loadData on this field, so it must be set before the first onResume.
        iMyRepairRecodeDetailPresenter = new MyRepairRecodeDetailPresenter(this, this,llt_repair_img,ll_deal_recode,gridview);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, not only on first show, so the detail
        // reflects changes made while the activity was hidden.
        iMyRepairRecodeDetailPresenter.loadData(formId);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onLick(View view) {
        // Only the header menu image is handled here, and it closes the screen.
        if(view.getId()==R.id.id_title_menu){
            finish();
        }
    }

    @Override
    public void updateData(MyRepairRecodeDetailBean myRepairRecodeDetailBean) {
        // A null bean is ignored, so the text views keep whatever they showed before.
        if(myRepairRecodeDetailBean!=null){
            tv_title.setText(myRepairRecodeDetailBean.getFormType());
            tv_status.setText(myRepairRecodeDetailBean.getFormStatus());
            tv_code.setText(myRepairRecodeDetailBean.getFormNo());
            tv_time.setText(myRepairRecodeDetailBean.getCreatedDate());
            tv_type.setText(myRepairRecodeDetailBean.getDisplayMaintainItem());
            tv_content.setText(myRepairRecodeDetailBean.getContentText());
        }

    }

    @Override
    public void onRequestStart() {
        // Stays up for the request's duration until onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }
}
