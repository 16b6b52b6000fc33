/*
 * Full-screen popup that filters property payments by house and month. The constructor keeps the
 * starting house and month both as the current selection and as the values to reset to, builds the
 * views and asks the presenter to load. The presenter answers through update, which builds one row
 * per house and selects the row whose id matches house_id. Selecting a row fills the month grid
 * from that house's comma-separated accounting dates. Confirm passes the current house and month
 * to the confirm listener and closes the popup.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayForPropertyFilterPopwinView;
import com.dorvivo.ipss_home.classes.module.main.adapter.PayForPropertyFilterMonthAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayForPropertyFilterPopwinPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayForPropertyFilterPopwinPresenter;

import java.util.ArrayList;
import java.util.List;

public class PayForPropertyFilterPopwin extends PopupWindow implements IPayForPropertyFilterPopwinView{

    private Context context;

    private PayForPropertyFilterMonthAdapter adapter;

    private LinearLayout llt_all;
    private LinearLayout llt_house;
    private GridView gvw_list;
    private Button btn_reset;
    private Button btn_confirm;
    private List<HouseMonPaymentListBean> house_filter_list;
    private List<String> mon_list;
    /**
     * Row views from the latest update, kept so every row can be un-highlighted before one is
     * selected.
     */
    private List<View> houseView;
    /**
     * Current month and house, changed by taps; reset_mon and reset_house_id keep the constructor
     * values for the reset button.
     */
    private String mon = "";
    private String reset_mon = "";
    private String house_id;
    private String reset_house_id;
    private IPayForPropertyFilterPopwinPresenter mPresenter;
    private ConfirmListener confirmListener;
    private ResetListener resetListener;

    /**
     * init must run before loadData because update writes into llt_house and the month adapter
     * that init creates.
     */
    public PayForPropertyFilterPopwin(Context context,String house_id,String mon) {
        this.context = context;
        this.mon = mon;
        this.house_id = house_id;
        this.reset_mon = mon;
        this.reset_house_id = house_id;
        mPresenter = new PayForPropertyFilterPopwinPresenter(this);
        init();
        mPresenter.loadData();
    }

    /**
     * The month grid reports the tapped month here, and only the stored month changes.
     */
    private PayForPropertyFilterMonthAdapter.OnItemSelectListener onItemSelectListener = new PayForPropertyFilterMonthAdapter.OnItemSelectListener() {
        @Override
        public void onSelect(String mon) {
            PayForPropertyFilterPopwin.this.mon = mon;
        }
    };

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_pay_for_property_filter,null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // The ARGB value is black at alpha 176 of 255, about 69% opaque, so the screen behind
        // shows through dimmed around the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
        setTouchable(true);

        llt_all = (LinearLayout) view.findViewById(R.id.llt_all);
        llt_house = (LinearLayout) view.findViewById(R.id.llt_house);
        gvw_list = (GridView) view.findViewById(R.id.gvw_list);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        TextView tvw_house_name = (TextView) view.findViewById(R.id.tvw_house_name);
        View view_line = view.findViewById(R.id.view_line);
        initEvent();
        initData();
    }

    private void initEvent(){
        llt_all.setOnClickListener(llt_all_onClick);
        btn_confirm.setOnClickListener(btn_confirm_onClick);
        btn_reset.setOnClickListener(btn_reset_onClick);
    }

    private void initData(){
        house_filter_list = new ArrayList<>();
        mon_list = new ArrayList<>();
        // The adapter keeps the mon_list instance, so initMon refills it in place; it also
        // receives the starting month.
        adapter = new PayForPropertyFilterMonthAdapter(context,mon_list,mon);
        gvw_list.setAdapter(adapter);
        adapter.setOnItemSelectListener(onItemSelectListener);
    }

    /**
     * Rebuilds every house row on each update. Each row's tags carry its view, its house id and
     * its accounting dates for the click handler, and the row matching house_id is selected at
     * once. If no row matches, nothing is highlighted and the month grid keeps its old entries.
     */
    private void initHouseView(){
        llt_house.removeAllViews();
        houseView = new ArrayList<>();
        for (HouseMonPaymentListBean bean : house_filter_list){
            View view = LayoutInflater.from(context).inflate(R.layout.popwin_pay_for_property_filter_list_item,null);
            LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            tvw_content.setText(bean.houseName);
            llt_bg.setOnClickListener(llt_bg_onClick);
            llt_house.addView(view);
            houseView.add(view);
            llt_bg.setTag(R.id.id_first,view);
            llt_bg.setTag(R.id.id_third,bean.accountingDates);
            llt_bg.setTag(R.id.id_second,bean.id);
            if (bean.id.equals(house_id)){
                initHouse(llt_bg);
            }
        }
    }

    /**
     * The order matters: clear all highlights, highlight this row, then take its house id and load
     * its months.
     */
    private void initHouse(View view){
        initUnSelect(houseView);
        initSelect((View) view.getTag(R.id.id_first));
        house_id = (String) view.getTag(R.id.id_second);
        initMon((String) view.getTag(R.id.id_third));
    }

    private void initMon(String accountingDates){
        // Splits on commas and drops repeats while keeping first-seen order, so "a,b,a" gives [a,
        // b]; an empty string gives one empty entry.
        String[] mons = accountingDates.split(",");
        mon_list.clear();
        for (String m : mons){
            if (!mon_list.contains(m))
                mon_list.add(m);
        }
        gvw_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initUnSelect(List<View> views){
        for (View view : views){
            LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
            llt_bg.setBackgroundResource(R.drawable.shape_item_round_corner_grey);
            ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
            ivw_select.setVisibility(View.GONE);
            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            tvw_content.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void initSelect(View view){
        LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
        llt_bg.setBackgroundResource(R.drawable.layerlist_circle_rectangle_bg_blue);
        ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
        ivw_select.setVisibility(View.VISIBLE);
        TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
        tvw_content.setTextColor(Color.parseColor("#008dd2"));
    }

    /**
     * The root layout fills the popup, so a tap that reaches it closes the popup without
     * confirming.
     */
    private View.OnClickListener llt_all_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayForPropertyFilterPopwin.this.dismiss();
        }
    };

    private View.OnClickListener btn_reset_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the constructor's house and month and reloads, and the new update reselects
            // that house.
            mon = reset_mon;
            house_id = reset_house_id;
            mPresenter.loadData();
        }
    };

    private View.OnClickListener btn_confirm_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setConfirmListener must have been called before this button is pressed, because the
            // listener is called without a null check.
            confirmListener.confirm(house_id,mon);
            PayForPropertyFilterPopwin.this.dismiss();
        }
    };

    private View.OnClickListener llt_bg_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the month when the house changes, so a month from the previous house is not
            // confirmed with the new one.
            mon = "";
            initHouse(v);
        }
    };

    @Override
    public void update(List<HouseMonPaymentListBean> list) {
        // Takes over the presenter's list and rebuilds the house rows from it.
        house_filter_list = list;
        initHouseView();
    }

    @Override
    public void onRequestStart(boolean isClickGet) {
        // The progress dialog appears only for loads flagged isClickGet, while onRequestEnd
        // cancels it in every case.
        if (isClickGet){
            AlertDialogUtil.showProgressDlg(context, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }


    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(context);
    }

    @Override
    public void showErrmsg(String errmsg) {
        ToastUtil.show(context,errmsg);
    }

    /**
     * Receives the selected house id and month when the user confirms.
     */
    public interface ConfirmListener{
        void confirm(String house_id,String mon);
    }

    public void setConfirmListener(ConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    public interface ResetListener{
        void reset();
    }

    public void setResetListener(ResetListener resetListener){
        this.resetListener = resetListener;
    }

}
