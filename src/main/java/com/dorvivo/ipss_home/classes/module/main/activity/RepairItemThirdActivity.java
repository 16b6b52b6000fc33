/*
 * Shows the third level of the repair type picker. It reuses the second level's view interface and
 * RepairItemListPresenter with the id of the item tapped one level up. The flow matches
 * RepairItemListActivity: extras give the id and title, the presenter loads that id's children,
 * and initRepairItem turns them into rows. Any tapped row ends the picker here, whether or not it
 * is a parent. The item is saved as JSON under sp_maintainId and all three picker levels are
 * finished.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemListView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.RepairItemListPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemListPresenter;

import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_item)
public class RepairItemThirdActivity extends BaseActivity implements IRepairItemListView {
    @Id(R.id.ll_repair_item)
    private LinearLayout ll_repair_item;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    IRepairItemListPresenter iRepairItemListPresenter;

    /**
     * Empty defaults stand when the intent has no extras. A present bundle that lacks a key yields
     * null instead.
     */
    private String id = "";
    private String tittle = "";

    @Override
    public void initView() {
        iRepairItemListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            tittle = bundle.getString("tittle");
        }
        // The title is set before the presenter is built, so it shows while the list loads.
        tvw_title.setText(tittle);
        iRepairItemListPresenter = new RepairItemListPresenter(this);
        // Loads the children of the id chosen on the second level. initView then configures the
        // refresh view on this presenter, so this method must run first.
        iRepairItemListPresenter.getRepairItemList(id);
    }

    @Override
    public void initRepairItem(List<RepairItem> list) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Rows are rebuilt on every delivery, and a null list would fail at size().
        ll_repair_item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = mInflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            final RepairItem bean = list.get(i);
            // The arrow still follows isParent, though the click below does not branch on it.
            if (bean.isParent()) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }

            tv_name.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 保存报修类型
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId", new Gson().toJson(bean));
                    // Finishing by class closes the first level, the second level and this one, so
                    // no picker screen stays open after the choice is saved.
                    ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                    ActivityTask.getInstance().finishActivity(RepairItemListActivity.class);
                    ActivityTask.getInstance().finishActivity(RepairItemThirdActivity.class);
                }

            });
            ll_repair_item.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onRequestStart(boolean showProgress) {
        // The dialog appears only when asked for, and onRequestEnd cancels it either way.
        if (showProgress)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
