/*
 * Lets the user pick an appointment day and then a time slot, and returns both to the caller.
 * initPresenterComple reads the extras and builds the presenter, and initView asks it for the
 * days; initDate and initTime are where the presenter's day and slot lists arrive. initDate builds
 * one tab per day and selects one, and selectDate then requests that day's slots. The choice lives
 * in selectDate, selectTime and selectId, and every new day or slot list clears the slot part, so
 * confirm only accepts a slot from the list on screen. onRequestStart and onRequestEnd open and
 * close the progress dialog around requests.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectTimeView;
import com.dorvivo.ipss_home.classes.module.main.adapter.SelectTimeAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.SelectTimePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectTimePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约时间. Extras "cid" (community) and "houseId". The days come first; choosing a day loads
 * its time slots. 确定 returns the choice as "date", "time" ("start-end") and "id" (the slot).
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_select_time)
public class SelectTimeActivity extends BaseActivity implements ISelectTimeView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.ll_date)
    private LinearLayout ll_date;
    @Id(R.id.xrefreshview)
    private XRefreshView xrefreshview;
    @Id(R.id.lv_time)
    private ListView lv_time;
    @Id(R.id.tv_empty)
    private TextView tv_empty;
    @Click
    @Id(R.id.tv_confirm)
    private TextView tv_confirm;

    /**
     * Built in initPresenterComple; initView and selectDate both call it, so it must exist before
     * either runs.
     */
    private ISelectTimePresenter iSelectTimePresenter;
    private String cid;
    private String houseId;
    /**
     * The chosen day: null until days arrive or when none are offered, and kept across a refresh
     * while it is still listed.
     */
    private String selectDate;
    private String selectTime;
    /**
     * Set together with selectTime only by the slot adapter's listener, and cleared on every new
     * day or slot list.
     */
    private String selectId;
    /**
     * The current date tabs in display order, used to recolour them; cleared together with
     * ll_date.
     */
    private final List<TextView> dateViews = new ArrayList<TextView>();

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cid = bundle.getString("cid");
            houseId = bundle.getString("houseId");
        }
        iSelectTimePresenter = new SelectTimePresenter(this);
        // The presenter stops the refresh view after every request, so it is bound first.
        iSelectTimePresenter.initXrfreshView(xrefreshview);
    }

    @Override
    public void initView() {
        tvw_title.setText("选择时间");
        iSelectTimePresenter.getSelectDate(cid);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        // The day is checked before the slot; selectTime is not checked because the listener
        // always sets it together with selectId.
        if (StringUtil.isEmpty(selectDate)) {
            showMessage("请选择预约日期");
            return;
        }
        if (StringUtil.isEmpty(selectId)) {
            showMessage("请选择预约时间段");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("date", selectDate);
        intent.putExtra("time", selectTime);
        intent.putExtra("id", selectId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestStart(boolean flag) {
        // With flag false no dialog opens, yet onRequestEnd still calls cancelDlg.
        if (flag) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void showMessage(String messgage) {
        ToastUtil.show(this, messgage);
    }

    /**
     * One tab per day; the first day (or the one still chosen after a refresh) is chosen and its
     * slots are loaded.
     */
    @Override
    public void initDate(List<String> list) {
        ll_date.removeAllViews();
        dateViews.clear();
        // An empty or null list clears the day and, through initTime(null), the slot list, which
        // also shows the empty text.
        if (list == null || list.isEmpty()) {
            selectDate = null;
            initTime(null);
            showMessage("暂无可预约日期");
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // dp to pixels, truncated: at density 2.0 this gives 32 px at the sides and 20 px at top
        // and bottom.
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        // On first load selectDate is null, so the first day is chosen; after a refresh with [a,
        // b] while b was chosen, b stays chosen.
        String toSelect = list.contains(selectDate) ? selectDate : list.get(0);
        for (final String date : list) {
            TextView tv = new TextView(this);
            tv.setText(date);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate(date);
                }
            });
            ll_date.addView(tv);
            dateViews.add(tv);
        }
        // Runs after all tabs exist, so the recolouring reaches every tab; it also starts the slot
        // request.
        selectDate(toSelect);
    }

    private void selectDate(String date) {
        selectDate = date;
        selectTime = null;
        // A slot belongs to one day, so the old one is dropped before the new day's slots load.
        selectId = null;
        for (TextView tv : dateViews) {
            // Tabs are matched by their text, so two equal dates would both be highlighted.
            boolean selected = date.equals(tv.getText().toString());
            tv.setTextColor(Color.parseColor(selected ? "#ed6d00" : "#666666"));
        }
        iSelectTimePresenter.getSelectTime(date, cid, houseId);
    }

    @Override
    public void initTime(List<TimeBean> list) {
        selectTime = null;
        // Cleared again so that a slot from the previous list cannot reach confirm.
        selectId = null;
        if (list == null) {
            list = new ArrayList<TimeBean>();
        }
        // A fresh adapter is built for every list; a null list is replaced by an empty one first.
        SelectTimeAdapter adapter = new SelectTimeAdapter(this, list);
        adapter.setOnItemSelectListener(new SelectTimeAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(String timeBean, String id) {
                selectTime = timeBean;
                selectId = id;
            }
        });
        lv_time.setAdapter(adapter);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
