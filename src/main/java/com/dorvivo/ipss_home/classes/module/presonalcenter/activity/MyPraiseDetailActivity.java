/*
 * Shows the progress page of one praise submission, whose id comes from the launch extras.
 * MyPraiseDetailPresenter is handed the screenshot container, the processing record container and
 * the grid, and the id is passed to its loadData. The main record comes back through updateData,
 * which fills the text fields.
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPraiseDetail;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyPraiseDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyPraiseDetailPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_my_praise_detail)
public class MyPraiseDetailActivity extends BaseActivity implements IMyPraiseDetail {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.tv_status) //类型
    private TextView tv_status;

    @Id(R.id.tv_title) //标题
    private TextView tv_title;

    @Id(R.id.tv_room) //房间
    private TextView tv_room;

    @Id(R.id.tv_time) //时间
    private TextView tv_time;

    @Id(R.id.tv_content) //说明
    private TextView tv_content;

    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;  //截图

    @Id(R.id.ll_deal_recode) //处理流程
    private LinearLayout ll_deal_recode;

    @Id(R.id.gridview)
    private MyGridView gridview;


    private IMyPraiseDetailPresenter mPresenter;


    @Override
    public void initPresenterComple() {
        // These three views go to the presenter. After this point the activity does not touch them
        // itself, so any change to their contents has to go through the presenter.
        mPresenter = new MyPraiseDetailPresenter(this, this,
                llt_repair_img,
                ll_deal_recode,
                gridview);
    }

    @Override
    public void initView() {
        tvw_title.setText("处理进度");
        initData();
    }

    /**
     * 表扬ID参数
     */
    private void initData() {

        // No request is made when extras are missing or the id is empty. The page then shows only
        // its heading text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String praise_id = bundle.getString("praise_id");
            if (!StringUtil.isEmpty(praise_id)) {
                // Depends on mPresenter from initPresenterComple already being set when initView
                // runs.
                mPresenter.loadData(praise_id);
            }
        }
    }

    @Override
    public void onLick(View v) {

        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    @Override
    public void updateData(MyPraiseDetailBean bean) {
        // A null bean leaves the fields unchanged. The heading is always the fixed praise label.
        // Status name, house name, submit time and text come from the bean.
        if (bean != null) {
            tv_title.setText("表扬");
            tv_status.setText(bean.getStatusName());
            tv_room.setText(bean.getHouseName());
            tv_time.setText(bean.getSubmitTime());
            tv_content.setText(bean.getContentText());
        }
    }
}
