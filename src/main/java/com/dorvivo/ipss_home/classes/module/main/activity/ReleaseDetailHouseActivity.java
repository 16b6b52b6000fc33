/*
 * Shows the details of one published housing listing and lets the owner withdraw it.
 * initPresenterComple reads the id, type and name from the launching intent, picks the rental rows
 * or the sale rows by type, then creates the presenter and asks it for the detail by id. update
 * copies the returned bean into the text fields, rebuilds the facility rows and the photo grid,
 * and shows or hides the cancel button by lease status. Tapping cancel opens one confirm dialog,
 * kept in a field and shared with its two button listeners; confirming calls the presenter's
 * cancelRelease.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 功能：房源发布详情
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_house_detail)
public class ReleaseDetailHouseActivity extends BaseActivity implements IReleaseDetailHouseView {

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
    @Id(R.id.tv_deposit_method)
    private TextView tv_deposit_method;  // 押金类型
    @Id(R.id.gridview)
    private MyGridView gridview; // 图片
    @Id(R.id.tv_rent)
    private TextView tv_rent; // 租金
    @Id(R.id.tv_tittle)
    private TextView tv_tittle; // 标题
    @Id(R.id.tv_phone)
    private TextView tv_phone; // 联系电话
    @Id(R.id.tv_renovation)
    private TextView tv_renovation; // 装修
    @Id(R.id.tv_house_type)
    private TextView tv_house_type; // 户型
    @Id(R.id.tv_orientation)
    private TextView tv_orientation; // 朝向
    @Id(R.id.tv_area)
    private TextView tv_area;
    @Id(R.id.tv_floor)
    private TextView tv_floor;
    @Id(R.id.tv_address)
    private TextView tv_address;
    @Id(R.id.tv_price)
    private TextView tv_price;
    @Id(R.id.tv_total_price)
    private TextView tv_total_price;
    @Id(R.id.tv_explain) // 说明
    private TextView tv_explain;
    @Id(R.id.ll_rent)
    private LinearLayout ll_rent;  //出租的时候布局
    @Id(R.id.ll_price)
    private LinearLayout ll_price; // 出售的时候布局
    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;
    @Id(R.id.ll_deposit_method)
    private LinearLayout ll_deposit_method;
    @Id(R.id.is_key)
    private ImageView is_key;
    @Id(R.id.ll_configure) //配套设施
    private LinearLayout ll_configure;
    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit; //取消发布
    /**
     * Assigned only in initPresenterComple; the confirm listener calls it later, after the user
     * has tapped the cancel button.
     */
    IReleaseDetailHousePresenter iReleaseDetailPresenter;
    /**
     * O 其他操作
     */
    private Dialog dialog = null;
    /**
     * 0 selects the rental rows and any other value the sale rows; it stays 0 when no extras
     * arrive.
     */
    private int type = 0;


    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        //接收传过来的值
        Bundle extras = getIntent().getExtras();
        // Without extras, id stays null and type stays 0, so the rental rows are shown and the
        // detail is requested with a null id.
        if(extras != null)
        {
            id = extras.getString("id");
            // Bundle.getInt returns 0 for a missing key, which also selects the rental rows.
            type = extras.getInt("type");
            tvw_title.setText(extras.getString("name"));
        }

        // Example: type 1 shows the unit price and total price rows and hides the rent and deposit
        // rows; type 0 does the reverse.
        if(type == 0)
        {
            ll_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
            ll_rent.setVisibility(View.VISIBLE);
            ll_deposit_method.setVisibility(View.VISIBLE);
        }else
        {
            ll_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.VISIBLE);
            ll_rent.setVisibility(View.GONE);
            ll_deposit_method.setVisibility(View.GONE);
        }
        // The presenter receives this activity as its view and must exist before getLeaseDetail is
        // called.
        iReleaseDetailPresenter = new ReleaseDetailHousePresenter(this);
        iReleaseDetailPresenter.getLeaseDetail(id);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isShowProgress) {
        // The loading dialog appears only when requested, while onRequestEnd always calls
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

        // A null bean leaves every field as it was.
        if(bean != null)
        {
            tv_tittle.setText(bean.getTitle());
            tv_phone.setText(bean.getCustomerPhone());
            tv_renovation.setText(bean.getDecorationStandard());
            tv_house_type.setText(bean.getHouseLayout());
            // Area is shown as returned with a square-metre sign; the three money fields go
            // through ArithUtil.formate2 and get a unit suffix.
            tv_area.setText(bean.getGrossArea()+"㎡");
            tv_orientation.setText(bean.getOrient());
            tv_floor.setText(bean.getFloor());
            tv_address.setText(bean.getAddress());
            tv_rent.setText(ArithUtil.formate2(bean.getRentAmount())+"元/月");
            tv_deposit_method.setText(bean.getDepositType());
            tv_price.setText(ArithUtil.formate2(bean.getUnitPriceAmount())+"元");
            tv_total_price.setText(ArithUtil.formate2(bean.getTotalAmount())+"元");
            tv_explain.setText(bean.getMemo());
            // The key flag only swaps the icon; no text changes.
            if(bean.isKey())
            {
                is_key.setImageResource(R.drawable.ad_pay_ico_sel_no);
            }else
            {
                is_key.setImageResource(R.drawable.ad_pay_ico_sel_off);
            }
            // Facility rows are rebuilt only for a non-null list; a null list leaves the earlier
            // rows in place.
            if(bean.getSupportingFacilities() != null)
            {
                initData(bean.getSupportingFacilities());
            }
            // The attachment string is split on commas and each piece is turned into a full path
            // by PicassoHelper.imgPath. addImage runs on every pass, so for "a.jpg,b.jpg" the grid
            // is bound first to one path and then to both; the last pass leaves the complete list.
            if(!StringUtil.isEmpty(bean.getImageAttachments())){
                String imgs[] = bean.getImageAttachments().split(",");
                ArrayList<String> imgPath = new ArrayList<>();
                for(int i =0;i<imgs.length;i++){
                    imgPath.add(PicassoHelper.imgPath(imgs[i]));
                    addImage(gridview,imgPath);
                }
            }
            // Status 2 or -2 hides the cancel button; any other status shows it.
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
        // The listener captures the same list the adapter shows, so the tapped position indexes
        // straight into it.
        mGvAdapter.setAdapter(new ImageAdapter(this, photos));
        mGvAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview gets the whole list and starts at the tapped image, so the user can
                // page through the rest.
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(photos)
                        .setCurrentItem(position)
                        .start(ReleaseDetailHouseActivity.this);
            }
        });
    }

    /**
     * 配套设施
     */
    private void initData(List<String> list) {
        // Clearing first stops repeated update calls from piling up rows; each string gets exactly
        // one inflated row.
        ll_configure.removeAllViews();
        for(int i=0;i<list.size();i++)
        {
            // Inflating with a null parent means the item's root layout attributes are not applied
            // and the container's defaults are used.
            View view = LayoutInflater.from(this).inflate(R.layout.house_configure_item,null);
            TextView tv_name = (TextView) view.findViewById(R.id.name);
            tv_name.setText(list.get(i));
            ll_configure.addView(view);
        }
    }

    @Override
    public void onLick(View v) {
        // Cancel button opens the confirm dialog, the header menu icon closes the screen, and
        // other ids are ignored.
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
     * Dismiss button: it only closes and drops the dialog, leaving the listing unchanged.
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
     * Confirm button: it closes and drops the dialog, then asks the presenter to cancel; the
     * presenter call runs even if the dialog was already gone.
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
        // listener sets the field to null.
        if (dialog == null){
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,"是否取消发布",tvw_title.getText().toString().trim(),"以后再说","立即取消",cancelClickListener,okClickListener);
        }
        showDialog(dialog);
    }

    /**
     * The parameter shadows the field; the dialog is shown only if it exists and is not already
     * visible, so repeated taps make no extra show calls.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
}
