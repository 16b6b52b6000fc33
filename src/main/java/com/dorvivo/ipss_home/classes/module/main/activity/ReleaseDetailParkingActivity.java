/*
 * Shows the details of one published parking-space listing, for rent or for sale, and lets the
 * owner withdraw it. It uses the same view interface and presenter as the house detail screen.
 * initPresenterComple reads the id, type and name from the intent, switches rows by type, then
 * creates the presenter and requests the detail. update maps the bean onto parking fields and the
 * photo grid, and sets the cancel button by lease status. One confirm dialog, held in a field and
 * shared with its listeners, guards the call to cancelRelease.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseDetailHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseDetailHousePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseDetailHousePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

/**
 * 功能：出租/售车位发布详情
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_parking_detail)
public class ReleaseDetailParkingActivity extends BaseActivity implements IReleaseDetailHouseView {

    /**
     * H 头部
     */
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_head_bg) //头部背景颜色
    private LinearLayout id_head_bg;
    /**
     * A 存放与获取值
     */
    private String id;  // 发布id
    /**
     * U 存放控件
     */
    @Id(R.id.gridview)  // 底部图片
    private MyGridView gridview;
    @Id(R.id.tv_phone) // 联系方式
    private TextView tv_phone;
    @Id(R.id.tv_title) // 标题
    private TextView tv_title;
    @Id(R.id.tv_parking_type) // 车位类型
    private TextView tv_parking_type;
    @Id(R.id.tv_number)  // 车位编号
    private TextView tv_number;
    @Id(R.id.tv_address) // 地址
    private TextView tv_address;
    @Id(R.id.ll_free) // 是否包物业布局
    private LinearLayout ll_free;
    @Id(R.id.tv_free) // 包物业费
    private TextView tv_free;
    @Id(R.id.ll_lease_way) // 租赁方式选择
    private LinearLayout ll_lease_way;
    @Id(R.id.lease_way)
    private TextView lease_way;
    @Id(R.id.ll_total_price) // 车位总价
    private LinearLayout ll_total_price;
    @Id(R.id.tv_total_price)
    private TextView tv_total_price;
    @Id(R.id.tv_area)
    private TextView tv_area; // 车位面积
    @Id(R.id.tv_explain)
    private TextView tv_explain; // 说明
    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit; //取消发布
    /**
     * Assigned in initPresenterComple and used again by the confirm listener.
     */
    IReleaseDetailHousePresenter iReleaseDetailPresenter;
    /**
     * O 其他操作
     */
    private Dialog dialog = null;
    /**
     * 0 selects the rental rows and any other value the sale row; it stays 0 without extras or
     * when the key is missing.
     */
    private int type = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {

        //接收传过来的值
        Bundle extras = getIntent().getExtras();
        // Without extras, id stays null and the title is not set.
        if(extras != null)
        {
            id = extras.getString("id");
            type = extras.getInt("type");
            tvw_title.setText(extras.getString("name"));
        }

        // Example: type 0 shows the property-fee and lease-way rows and hides the total price;
        // type 1 shows only the total price row.
        if(type == 0)
        {
            ll_free.setVisibility(View.VISIBLE);
            ll_lease_way.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
        }else
        {
            ll_free.setVisibility(View.GONE);
            ll_lease_way.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
        }
        // The presenter must exist before getLeaseDetail runs, and it receives this activity as
        // its view.
        iReleaseDetailPresenter = new ReleaseDetailHousePresenter(this);
        iReleaseDetailPresenter.getLeaseDetail(id);
    }

    @Override
    public void showErroeMsg(String msg) {

        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isShowProgress) {

        // The progress dialog appears only when requested, while onRequestEnd always calls
        // cancelDlg.
        if(isShowProgress)
        {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void update(ReleaseDetailBean bean) {

        // A null bean leaves every field untouched.
        if(bean != null)
        {
            tv_title.setText(bean.getTitle());
            tv_phone.setText(bean.getCustomerPhone());
            // Parking type and number come from the bean's house type and house name fields.
            tv_parking_type.setText(bean.getHouseType());
            tv_number.setText(bean.getHouseName());
            tv_address.setText(bean.getAddress());
            // The rent amount fills the property-fee row and the deposit type fills the lease-way
            // row; the money values go through ArithUtil.formate2.
            tv_free.setText(ArithUtil.formate2(bean.getRentAmount())+"元/月");
            lease_way.setText(bean.getDepositType());
            tv_total_price.setText(ArithUtil.formate2(bean.getTotalAmount())+"元");
            tv_area.setText(bean.getGrossArea()+"㎡");
            tv_explain.setText(bean.getMemo());

            // Each comma-separated piece becomes a path through PicassoHelper.imgPath; addImage
            // runs on every pass, so the grid ends up bound to the full list, for example two
            // paths after "a.jpg,b.jpg".
            if(!StringUtil.isEmpty(bean.getImageAttachments())){
                String  imgs[] =  bean.getImageAttachments().split(",");
                ArrayList<String> imgPath = new ArrayList<>();
                for(int i = 0 ; i < imgs.length ;i++){
                    imgPath.add(PicassoHelper.imgPath(imgs[i]));
                    addImage(gridview,imgPath);
                }
            }
            // Status 2 or -2 hides the cancel button; any other value shows it.
            if(bean.getLeaseStatus() == 2 || bean.getLeaseStatus() == -2)
            {
                bt_submit.setVisibility(View.GONE);
            }else
            {
                bt_submit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查看图片
     */
    public void addImage(GridView mGvAdapter, final ArrayList<String>  photos){
        // The adapter and the click listener share one list, so the tapped position indexes into
        // the paths that are shown.
        mGvAdapter.setAdapter(new ImageAdapter(this, photos));
        mGvAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview receives every path and opens at the tapped one.
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(photos)
                        .setCurrentItem(position)
                        .start(ReleaseDetailParkingActivity.this);
            }
        });
    }

    @Override
    public void onLick(View v) {
        // Cancel button opens the confirm dialog, the header menu icon closes the screen, and
        // other ids do nothing.
        switch (v.getId())
        {
            case R.id.bt_submit:  // 取消发布 方法
                showDialog();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    /**
     * Dismiss: it closes and drops the dialog without touching the listing.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()){
                dialog.cancel();
                dialog = null;
            }
        }
    };
    /**
     * Confirm: it drops the dialog first, then calls cancelRelease whether or not a dialog was
     * showing.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()){
                dialog.cancel();
                dialog = null;
            }
            iReleaseDetailPresenter.cancelRelease();
        }
    };
    private void showDialog() {
        // The dialog is built once with the header text and both listeners, then reused until a
        // listener clears the field.
        if (dialog == null){
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,"是否取消发布",tvw_title.getText().toString().trim(),"以后再说","立即取消",cancelClickListener,okClickListener);
        }
        showDialog(dialog);
    }

    /**
     * The parameter shadows the field; the dialog is shown only when it is non-null and hidden.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
}
