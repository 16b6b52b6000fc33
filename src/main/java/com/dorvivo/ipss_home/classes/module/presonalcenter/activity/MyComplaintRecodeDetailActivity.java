/*
 * Shows the details of one complaint record. initPresenterComple reads the complaint id from the
 * launching intent, then builds the presenter and asks it to load that record. The presenter is
 * handed the image container, the handling-record container and the grid, so it fills those
 * sections itself. It reports back through updateData, which fills only the text fields, and
 * through showErroeMsg, onRequestStart and onRequestEnd.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyComplaintRecodeDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodeDetailPresenter;

/**
 * <p/>
 * 我的投诉记录详情
 */
@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_complaint_recode_detail)
public class MyComplaintRecodeDetailActivity extends BaseActivity implements IMyComplaintRecodeDetailView {

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;//title

    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;

    @Id(R.id.gridview)
    private MyGridView gridview;

    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;

    /**
     * Created in initPresenterComple and null before that, so no presenter call may come earlier.
     */
    private IMyComplaintRecodeDetailPresenter iMyComplaintRecodeDetailPresenter;

    @Id(R.id.tv_title)
    private TextView tv_title;//投诉类型  如：噪音投诉

    @Id(R.id.tv_status)
    private TextView tv_status;//投诉状态 已完成，进行中等

    @Id(R.id.tv_room)
    private TextView tv_room;//投诉房间

    @Id(R.id.tv_time)
    private TextView tv_time;//投诉时间

    @Id(R.id.tv_content)
    private TextView tv_content;//投诉详情


    /**
     * Complaint id taken from the "id" extra. It stays null when the intent has no extras, and
     * that null is still passed to loadData.
     */
    private String id;

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("处理进度");

    }

    @Override
    public void initPresenterComple() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // Bundle.getString returns null when the key is absent, so a bundle without "id" also
            // leaves id null.
            id = bd.getString("id");

        }
        // This activity never touches the image, handling-record or grid views after this call.
        // Whatever appears in them comes from the presenter.
        iMyComplaintRecodeDetailPresenter = new MyComplaintRecodeDetailPresenter(this, this, llt_repair_img, ll_deal_recode, gridview);
        iMyComplaintRecodeDetailPresenter.loadData(id);
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu) {
            this.finish();
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void updateData(MyComplainDetailBean data) {
        // A null result leaves every text field as the layout set it, with no error shown here.
        if (data != null) {

            tv_title.setText(data.getCoplaintType());
            // The status code becomes a label and a colour in initStatus, not raw text.
            initStatus(data.getStatus());

            tv_room.setText(data.getHouseName());
            tv_time.setText(data.getComplaintTime());
            tv_content.setText(data.getContentText());
        }
    }

    /**
     * Maps the status code to a label: 0 is awaiting acceptance, 1 and 2 both read in progress,
     * and 3 is awaiting a follow-up visit. 9 reads revoked, and any other value, negatives
     * included, reads completed. For example, status 5 shows 已完成. Codes 9 and the fallback share
     * one colour.
     */
    private void initStatus(int status) {
        if (status == 0) {
            tv_status.setText("待受理");
            tv_status.setTextColor(Color.parseColor("#008dd2"));
        } else if (status == 1 || status == 2) {
            tv_status.setText("处理中");
            tv_status.setTextColor(Color.parseColor("#e85b00"));
        } else if (status == 3) {
            tv_status.setText("待回访");
            tv_status.setTextColor(Color.parseColor("#e1000e"));
        } else {
            if (status == 9) {
                tv_status.setText("已撤销");
            } else {
                tv_status.setText("已完成");
            }
            tv_status.setTextColor(Color.parseColor("#7fb61a"));
        }
    }

    @Override
    public void onRequestStart() {
        // The progress dialog opened here stays up until onRequestEnd cancels it, so the presenter
        // must pair the two calls.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }
}
