/*
 * Lists the family members registered to one of the user's houses and lets the user switch house,
 * add a member, or open one for viewing or editing. At start the presenter fetches every house,
 * and showHouseInfoView picks the first one. It stores that house's id and the list, then requests
 * that house's members. showFamilyList then inflates one row per member into the content
 * container. Picking another house in the options picker replaces houseId and reloads. Returning
 * from any screen this activity started triggers refData with the current houseId.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseList;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyFamilyPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.MyFamilyPresenter;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_my_family)
public class MyFamilyActivity extends BaseActivity implements IMyFamilyView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;

    /**
     * Filled from the "state" extra in initData. Bundle.getInt gives 0 for a missing key, and the
     * field also stays 0 when there are no extras.
     */
    public int jumpStatePosition = 0;

    public IMyFamilyPresenter mIMyFamilyPresenter;

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.qhLayout)
    @Click
    private RelativeLayout qhLayout;
    /**
     * Houses offered by the picker. The list is empty until showHouseInfoView replaces it with the
     * presenter's list, so opening the picker before then offers nothing to select.
     */
    List<HouseList> options3Items=new ArrayList<>();
    @Id(R.id.addTxt)
    private TextView addTxt;
    /**
     * Holds the most recent delete-confirmation dialog so its button listeners can cancel it.
     */
    Dialog dialog;
    @Id(R.id.communityNameTxt)
    private TextView communityNameTxt;
    @Id(R.id.detailNameTxt)
    private TextView detailNameTxt;

    /**
     * Id of the selected house, shared by the add screen, the picker and every member reload. It
     * stays an empty string until the house list arrives or a house is picked.
     */
    String houseId="";



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload below ignores requestCode and resultCode, so returning from add, update or
        // detail refreshes the list even if the user backed out.
        super.onActivityResult(requestCode, resultCode, data);
        //刷新
            refData();
    }

    @Override
    public void initView() {
        tvw_title.setText("我的家人");
        initData();

        addTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFamilyActivity.this, AddFamilyActivity.class);
                intent.putExtra("houseId", houseId);
                // Request code 1 is used by all three launches in this class. onActivityResult
                // does not check it.
                startActivityForResult(intent,1);
            }
        });
    }

    private void initData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            jumpStatePosition = bd.getInt("state");
        }
        initFragementView();
    }

    @Override
    public void initPresenterComple() {
        mIMyFamilyPresenter = new MyFamilyPresenter(this, this);
        // Only the house list is requested here. Members are requested from showHouseInfoView,
        // once a houseId exists.
        mIMyFamilyPresenter.appGetHouseListAll();
    }

    private void initFragementView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    OptionsPickerView pvOptions3;
    /**
     * Each call builds a new picker from the current options3Items; with an empty list, a
     * selection is ignored.
     */
    private void initOptionPicker() {//条件选择器初始化
        pvOptions3 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An index outside the current list is dropped, so nothing changes and no request
                // is sent.
                if (options1 < 0 || options1 >= options3Items.size()) return;
                options3Items.get(options1).getPickerViewText();
                String name = options3Items.get(options1).getCommunity().getName();
                // houseId is updated before the request, so later refData calls and the add screen
                // use the newly picked house.
                houseId=options3Items.get(options1).getHouse().getId();
                // Builds the address from community, building, unit, house number and house name.
                // Unlike showHouseInfoView, it includes the house number.
                String detail = options3Items.get(options1).getCommunity().getName()+options3Items.get(options1).getBuilding().getName()+options3Items.get(options1).getHouse().getBuildingUnit().getName()+options3Items.get(options1).getHouse().getHouseNo()+options3Items.get(options1).getHouse().getName();
                communityNameTxt.setText(name);
                detailNameTxt.setText(detail);
                // Old rows are removed at once, so the previous house's members do not stay on
                // screen while the new list loads.
                content.removeAllViews();
                mIMyFamilyPresenter.appGetCustomerProfileByHouse(houseId);

            }

        })
                .setTitleText("请选择房屋")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0,1,2)
                .setCyclic(false, false, false)
                .build();



        // Only a single option list is given, so the picker shows one wheel of houses.
        pvOptions3.setPicker(options3Items);
        pvOptions3.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.qhLayout:
                // A new picker is built on every tap from whatever options3Items holds at that
                // moment.
                initOptionPicker();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void refData() {
        // Rows are cleared before the request, so a failed reload leaves the list empty rather
        // than stale.
        content.removeAllViews();
        mIMyFamilyPresenter.appGetCustomerProfileByHouse(houseId);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Takes the first house as the default; with no house there is nothing to show.
     */
    @Override
    public void showHouseInfoView(List<HouseList> lists) {
        if (lists.isEmpty()) return;

        String name = lists.get(0).getCommunity().getName();
        houseId=lists.get(0).getHouse().getId();
        // The default address omits the house number, which the picker's version includes.
        String detail = lists.get(0).getCommunity().getName() +lists.get(0).getBuilding().getName()+lists.get(0).getHouse().getBuildingUnit().getName()+lists.get(0).getHouse().getName();
        communityNameTxt.setText(name);
        detailNameTxt.setText(detail);
        mIMyFamilyPresenter.appGetCustomerProfileByHouse(houseId);
        // The picker later reads this same list to map its selected index back to a house.
        options3Items=lists;
    }

    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> data) {
        // A null or empty list hides the content container and shows the no-data text instead.
        if(data!=null&&data.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFamilyList(List<MyFamily> data) {
        // Rows are cleared first, so repeated deliveries replace the list instead of appending
        // duplicates.
        content.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final MyFamily invoiceBean = data.get(i);
            View vaccatView = LayoutInflater.from(this).inflate(R.layout.item_family, null);
            final TextView nameText = (TextView) vaccatView.findViewById(R.id.nameTxt);
            final TextView deleteText = (TextView) vaccatView.findViewById(R.id.delTxt);
            final TextView updateText = (TextView) vaccatView.findViewById(R.id.updateTxt);
            final TextView detailText = (TextView) vaccatView.findViewById(R.id.detailTxt);
            final TextView ownerShipText = (TextView) vaccatView.findViewById(R.id.ownerShipTxt);
            final TextView mobilePhoneText = (TextView) vaccatView.findViewById(R.id.mobilePhoneTxt);
            final TextView statusText = (TextView) vaccatView.findViewById(R.id.statusTxt);
            final ImageView headImg = (ImageView) vaccatView.findViewById(R.id.circle_img);
            nameText.setText("姓名:"+invoiceBean.getName());
            // A missing relationship shows the label followed by nothing, not the text "null".
            ownerShipText.setText("与业主关系:"+(invoiceBean.getOwnerShip()!=null?invoiceBean.getOwnerShip():""));
            // Only these three status texts change the badge background. Any other status keeps
            // the layout's background but still shows its text.
            if("已认证".equals(invoiceBean.getStatus())){
                statusText.setBackground(getResources().getDrawable(R.drawable.bg_round_green));
            }else if("认证中".equals(invoiceBean.getStatus())){
                statusText.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow));
            }else if("认证失败".equals(invoiceBean.getStatus())){
                statusText.setBackground(getResources().getDrawable(R.drawable.bg_round_grey));
            }
            statusText.setText(invoiceBean.getStatus());
            mobilePhoneText.setText("电话:"+invoiceBean.getMobilePhone());
            PicassoHelper.load(this, PicassoHelper.imgPath(invoiceBean.getAvatar()), headImg, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            content.addView(vaccatView);
            // The delete control is hidden on every row, so the confirmation wiring below runs
            // only if the control is made visible.
            deleteText.setVisibility(View.GONE);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared dialog field is reassigned on each tap. The inner listeners read
                    // the field, so they cancel the dialog created by the latest tap.
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(
                            MyFamilyActivity.this, "温馨提示",
                            "确定删除吗？",
                            "取消", "确定",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            },
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    // The delete request uses the id of the member this row was
                                    // built for.
                                    mIMyFamilyPresenter.deleteCustomer(invoiceBean.getId());
                                }
                            });
                    dialog.show();
                }
            });
            updateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyFamilyActivity.this, UpdateFamilyActivity.class);
                    intent.putExtra("id", invoiceBean.getId());
                    // Update and detail open the same screen with the same id. Only "type"
                    // differs: "1" here, "0" for detail.
                    intent.putExtra("type", "1");
                    startActivityForResult(intent,1);
            }
            });
            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyFamilyActivity.this, UpdateFamilyActivity.class);
                    intent.putExtra("id", invoiceBean.getId());
                    intent.putExtra("type", "0");
                    startActivityForResult(intent,1);
                }
            });

        }
    }

}
