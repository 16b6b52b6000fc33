/*
 * Shows the property-fee bills for one house on a four-tab screen. Pending, paid and all tabs show
 * a second-type picker, and only the pending tab shows a bottom bar with a total and a confirm
 * button. Loading, refresh, room switching and row selection are delegated to the presenter, which
 * reports the selected fees back through totalFee. totalFee recomputes all_fee and rebuilds
 * fee_all_list, and both are read by comfirmOrder when the confirm button is pressed. initView
 * calls into the presenter, so it depends on initPresenterComple having already created it.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.Button;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CountDownTimer;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayPropertyPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title:IPSS
 * Description:
 * 物业缴费订单
 */
@Head(value = R.layout.activity_head)
@Layout(value = R.layout.activity_wy_fee)
public class PayPropertyActivity extends BaseActivity implements IPayPropertyView {

    /**
     * Selected tab index, 0 to 3. It is public and read by initView to choose the first tab shown,
     * then updated on every tab tap.
     */
    public int jumpStatePosition = 0;

    @Id(value = R.id.id_title)
    private TextView tvw_title;
    @Id(value = sj.qqkeyboard.R.id.content)
    private LinearLayout content;
    @Id(value = R.id.rlt_bottom)
    private LinearLayout rlt_bottom;
    @Id(value = R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(value = R.id.no_data)
    private TextView no_data;
    @Id(value = R.id.tv_total)
    private TextView tv_total;
    @Id(value = R.id.tvw_house_name)
    private TextView tvw_house_name;
    @Id(value = R.id.select_tag_view)
    private SelectTagView select_tag_view;


    @Id(value = R.id.tvw_count)
    private TextView tvw_count;

    @Click
    @Id(value = R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(value = R.id.id_right_btn)
    private ImageView id_right_btn;


    @Click
    @Id(value = R.id.nav_arrow)
    private ImageView nav_arrow;


    @Click
    @Id(value = R.id.ivw_arrow)
    private ImageView ivw_arrow;

    @Click
    @Id(value = R.id.ivw_all_select)
    private ImageView ivw_all_select;

    @Click
    @Id(value = R.id.btn_confirm)
    private Button btn_confirm;

    @Click
    @Id(value = R.id.ll_type_second)
    private LinearLayout llTypeSecond;

    @Click
    @Id(value = R.id.tv_type_second)
    private TextView tvTypeSecond;


    private List<String> tab_state_list;
    private List<String> tab_string_list;

    IPayPropertyPresenter iPayPropertyPresenter;

    /**
     * True while the content list is expanded; initImg flips it on each tap of ivw_arrow.
     */
    private boolean flag = true;

    /**
     * Sum of the amounts last passed to totalFee; comfirmOrder only proceeds when it is above
     * zero.
     */
    double all_fee = 0;

    /**
     * Rebuilt from scratch by getFeeList on every totalFee call; this is the list handed to the
     * presenter on confirm.
     */
    List<HouseFeeObjListBean> fee_all_list = new ArrayList<HouseFeeObjListBean>();

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);

        tvw_title.setText("缴纳物业费");
        nav_arrow.setVisibility(View.VISIBLE);
        iPayPropertyPresenter.initXrfreshView(xrefresh);


        id_right_btn.setVisibility(View.GONE);
        id_right_btn.setImageResource(R.drawable.filtrate_icon);

        // The select-all state is kept as a Boolean tag under id_second; onLick casts it back
        // without a null check, so it must be set before the first click.
        ivw_all_select.setTag(R.id.id_second, false);

        tab_state_list = new ArrayList<String>() {{
            add("0");
            add("1");
        }};

        tab_string_list = new ArrayList<String>() {{
            add(("待缴"));
            add(("已缴"));
            add(("减免"));
            add(("全部"));


        }};
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        // Sets the visible tab from jumpStatePosition, and initFragementView then applies the same
        // index to the layout and the presenter.
        select_tag_view.setShowTab(jumpStatePosition);

        initFragementView();

    }


    /**
     * 缴费列表
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {

        @Override
        public void onTabSelect(int position) {
            // Stores the tab first, because initFragementView reads jumpStatePosition to pick the
            // query mode before the refresh starts.
            jumpStatePosition = position;
            initFragementView();
            xrefresh.startRefresh();
        }
    };

    private void initFragementView() {

        // The total and confirm bar only makes sense for unpaid bills, so it shows only on tab 0;
        // the second-type row is hidden only on tab 2.
        rlt_bottom.setVisibility(jumpStatePosition == 0 ? View.VISIBLE : View.GONE);
        llTypeSecond.setVisibility(jumpStatePosition == 0||jumpStatePosition == 1||jumpStatePosition == 3 ? View.VISIBLE : View.GONE);
        // Passing an empty list sets the total to 0, the label to "共0项" and clears fee_all_list,
        // so a selection never carries over to another tab.
        totalFee(new ArrayList<>());

        // Tab index maps to a different presenter mode: 0→2, 1→3, 2→4, 3→1. For example, tapping
        // the third tab (减免) calls init(4).
        if (jumpStatePosition == 0) {
            iPayPropertyPresenter.init(2);
        } else if (jumpStatePosition == 1) {
            iPayPropertyPresenter.init(3);
        } else if (jumpStatePosition == 2) {
            iPayPropertyPresenter.init(4);
        } else if (jumpStatePosition == 3) {
            iPayPropertyPresenter.init(1);
        }


    }

    @Override
    public void initPresenterComple() {
        iPayPropertyPresenter = new PayPropertyPresenter(this, this, content,tvTypeSecond);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen reloads the list and resets select-all to off, cancelling any
        // selection made before leaving.
        xrefresh.startRefresh();

        ivw_all_select.setImageResource(R.drawable.ad_pay_ico_sel_off);
        ivw_all_select.setTag(R.id.id_second, false);
        iPayPropertyPresenter.cancel_all();

    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true,  "请稍后...", true);

    }


    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void showErrmsg(String errmsg) {
        ToastUtil.show(this, errmsg);
    }

    @Override
    public void getList(String dcId, String houseId, String emptyId) {
            iPayPropertyPresenter.loadData(dcId, houseId, emptyId);
    }



    @Override
    public void init(String houseName) {
        tvw_house_name.setText(houseName);

    }


    @Override
    public void initAllCheck(boolean select) {
        iPayPropertyPresenter.select_change_img(select, ivw_all_select);
    }

    @Override
    public void totalFee(List<PayPropertyBean.ObjectList.FeeList> fee_list) {
        // A null list skips the recount and leaves the previous total and labels as they were, but
        // getFeeList below still empties fee_all_list.
        if (fee_list != null) {
            all_fee = 0;

            for (PayPropertyBean.ObjectList.FeeList fee : fee_list) {
                // Amounts are strings parsed with Double.valueOf, and a non-numeric amount throws
                // NumberFormatException. Example: "12.5" and "7.5" give all_fee 20, "共2项", and the
                // count text formatted by formate2.
                all_fee = ArithUtil.add(Double.valueOf(all_fee), Double.valueOf(fee.amount));
            }
            tv_total.setText("共" + fee_list.size() + "项");
            tvw_count.setText(ArithUtil.formate2(all_fee));
        }

        getFeeList(fee_list);

    }

    @Override
    public void initheart(String title) {
        tvw_title.setText(title);
    }

    @Override
    public void isEmptyView(List list) {
        // Null and empty lists are treated the same way: the list is hidden and the no-data text
        // is shown.
        if (list!=null&&list.size()>0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                this.finish();
                break;

            case R.id.nav_arrow:
                iPayPropertyPresenter.loadRoom(true);
                break;

            case R.id.id_right_btn:
                iPayPropertyPresenter.showFilter(view);
                break;

            case R.id.ivw_arrow:
                initImg();
                break;

            case R.id.ivw_all_select:
                // Reads the current select-all state; if it was on, everything is cancelled,
                // otherwise everything is selected.
                boolean select_first = (boolean) view.getTag(R.id.id_second);

                iPayPropertyPresenter.select_change_img(select_first, ivw_all_select);

                if (select_first) {
                    iPayPropertyPresenter.cancel_all();
                } else {
                    iPayPropertyPresenter.select_all();
                }

                break;
            case R.id.btn_confirm:

                comfirmOrder();
                break;
            case R.id.ll_type_second:
            case R.id.tv_type_second:
                iPayPropertyPresenter.showSecondTypeDialog();
                break;
        }
        }

    /**
     * 确认订单
     *
     */

    private void comfirmOrder() {
        // A selection whose amounts add up to zero is treated like no selection and only shows a
        // toast.
        if (all_fee > 0) {

            iPayPropertyPresenter.confirm(fee_all_list);

        } else {
            ToastUtil.show(this, "请选择账单");
        }

    }

    private void initImg() {
        if (flag == true) {
            content.setVisibility(View.GONE);
            ivw_arrow.setImageResource(R.drawable.comm_icon_arrow_right);

        } else {
            content.setVisibility(View.VISIBLE);
            ivw_arrow.setImageResource(R.drawable.comm_icon_arrow_down);
        }
        flag = !flag;
    }

    /**
     * Copies each fee into the bean shape the confirm step uses: isFine→type, amount→fee,
     * objectName→feeName, id→objectId. The list is cleared first even when fee_list is null.
     */
    public void getFeeList(List<PayPropertyBean.ObjectList.FeeList> fee_list) {
        fee_all_list.clear();
        if (fee_list!=null) {
            for (PayPropertyBean.ObjectList.FeeList fee : fee_list) {

                HouseFeeObjListBean info = new HouseFeeObjListBean();
                info.type = fee.isFine;         //是否违约金
                info.fee = fee.amount;
                info.feeName = fee.objectName;
                info.objectId = fee.id;
                fee_all_list.add(info);
            }
        }
    }

    /**
     * 按钮禁用5秒
     */
    private void setBtnState(final Button txt) {
        // Makes the button unclickable and greyed for 5000 ms; the empty onTick means only
        // onFinish, which restores the click and colour, has any effect.
        txt.setClickable(false);
        txt.setBackgroundColor(getResources().getColor(R.color.sbc_header_text));
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                txt.setClickable(true);
                txt.setBackgroundColor(getResources().getColor(R.color.sub_btn));

            }
        }.start();
    }

}
