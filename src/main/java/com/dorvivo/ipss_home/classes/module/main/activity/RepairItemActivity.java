/*
 * Shows the first level of the repair type picker. The presenter loads items and hands them back
 * through initRepairItem, which builds one tappable row per item. Tapping a parent row opens
 * RepairItemListActivity with that item's name and id. Tapping a leaf stores the item as JSON
 * under sp_maintainId in shared preferences and finishes this screen, so the choice reaches
 * whatever reads that key. Request progress is shown through onRequestStart and onRequestEnd.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.RepairItemPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemPresenter;

import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_item)
public class RepairItemActivity extends BaseActivity implements IRepairItemView {
    @Id(R.id.ll_repair_item)
    private LinearLayout ll_repair_item;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    /**
     * Created in initPresenterComple. initView uses it, so that method must run first.
     */
    IRepairItemPresenter iRepairItemPresenter;

    @Override
    public void initView() {
        tvw_title.setText("选择报修类型");
        // The refresh view is configured before the first load is requested.
        iRepairItemPresenter.initXrfreshView(xrefresh);
        iRepairItemPresenter.getRepairItemList();
    }

    @Override
    public void initPresenterComple() {
        iRepairItemPresenter = new RepairItemPresenter(this);
    }

    @Override
    public void initRepairItem(List<RepairItem> list) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Old rows are removed so each delivered list replaces the previous one. An empty list
        // leaves the container empty, and a null list would fail at size().
        ll_repair_item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with a null parent ignores the row root's layout parameters.
            View view = mInflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            // Declared final so the click listener below captures this row's item.
            final RepairItem bean = list.get(i);
            // The more arrow appears only on parent rows, matching the click branch below.
            if (bean.isParent()) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }

            tv_name.setText(bean.getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isParent()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tittle", bean.getName());
                        bundle.putString("id", bean.getId());
                        getToActivity(RepairItemListActivity.class, bundle);
                    } else {
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId", new Gson().toJson(bean));
                        // Finishing through ActivityTask by class closes this picker after the
                        // choice is saved.
                        ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                    }

                }
            });
            ll_repair_item.addView(view);
        }

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onRequestStart(boolean showProgress) {
        // The dialog is shown only when requested, while onRequestEnd always cancels it.
        if (showProgress)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_title_menu) {
            finish();
        }
    }
}
