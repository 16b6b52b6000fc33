/*
 * Lists vehicle appointment records, filtered by approval state and a start and end time. The
 * filter lives in three string fields: state, sTime and eTime. Choosing a tab or changing either
 * time label calls initData, which passes all three to the presenter again from page 1 and fetches
 * the list. The presenter fills content and reports the rows through isNoData, which shows either
 * the list or the empty placeholder. Each onResume starts a pull refresh with the current filter.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICarMakeAnAppointmentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.CarMakeAnAppointmentHistoryPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICarMakeAnAppointmentHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_car_list)
public class CarManagerListActivity extends BaseActivity implements ICarMakeAnAppointmentHistoryView {

    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;//后退
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;//刷新
    /**
     * This id comes from the sj.qqkeyboard R class; the other views use the app's own R.
     */
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;//列表内容
    @Id(R.id.no_data)
    TextView no_data;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.tv_start_time)
    @Click
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    @Click
    private TextView tv_end_time;


    private ICarMakeAnAppointmentHistoryPresenter iCarMakeAnAppointmentHistoryPresenter;


    /**
     * Defaults are empty times and state "0", which matches the first tab; these values go into
     * every query.
     */
    String sTime = "";
    String eTime = "";
    String state = "0";


    /**
     * Parallel lists: index i holds the tab label and its state code, so selecting tab 1 (已审批)
     * sets state to "1".
     */
    private List<String> tab_string_list, tab_state_list;
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // Changing tabs keeps the current time filter and reloads at once.
            state = tab_state_list.get(position);
            initData();
        }
    };


    @Override
    public void initView() {
        tvw_title.setText("预约记录");
        tab_state_list = new ArrayList<String>() {
            {
                add("0");
                add("1");
                add("2");
            }
        };

        tab_string_list = new ArrayList<String>() {
            {
                add("未审批");
                add("已审批");
                add("失败");
            }
        };


        // The listener is attached before the tabs are built from the label list.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
    }

    @Override
    public void initPresenterComple() {

        iCarMakeAnAppointmentHistoryPresenter = new CarMakeAnAppointmentHistoryPresenter(this, this, content);
        // The first configuration uses the default filter at page 1. The text watchers below call
        // initData, which needs this presenter, so they are added only after it exists.
        iCarMakeAnAppointmentHistoryPresenter.initXrfreshView(xrefresh, state, sTime, eTime, 1);
        tv_start_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires for every change, so each date the picker writes starts a
                // new query right away, even before an end time is chosen.
                sTime = s.toString();

                initData();

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        tv_end_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eTime = s.toString();

                initData();

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }


    /**
     * Always restarts at page 1. For example, tab 2 with sTime "X" and no end time calls
     * initXrfreshView(xrefresh, "2", "X", "", 1) and then fetches.
     */
    private void initData() {


        iCarMakeAnAppointmentHistoryPresenter.initXrfreshView(xrefresh, state, sTime, eTime, 1);
        iCarMakeAnAppointmentHistoryPresenter.getPaymentHistory();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen reloads the list with the current filter.
        xrefresh.startRefresh();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<CarMakeAnAppointmentHistoryItem> list) {
        // A null or empty list hides the content area and shows the no_data text.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_start_time:
                // The picker writes the chosen time into the TextView, which fires its watcher and
                // reloads the list.
                TimeSelectUtils.newInstance().showCustomTimePicker(this,tv_start_time);
                break;
            case R.id.tv_end_time:
                TimeSelectUtils.newInstance().showCustomTimePicker(this,tv_end_time);
                break;
        }
    }
}
