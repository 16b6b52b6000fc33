/*
 * Shows the second level of the repair type picker for the parent id passed in the intent.
 * initPresenterComple reads the "id" and "tittle" extras, sets the title, and asks the presenter
 * for that parent's children. These come back through initRepairItem as tappable rows. A parent
 * row opens RepairItemThirdActivity with its own id and name. A leaf row saves the item as JSON
 * under sp_maintainId and finishes both this screen and the first-level RepairItemActivity.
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
public class RepairItemListActivity extends BaseActivity implements IRepairItemListView {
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
     * Empty-string defaults give the title and the request a value when no extras are passed.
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
            // If extras exist but lack a key, getString returns null and replaces the default.
            id = bundle.getString("id");
            tittle = bundle.getString("tittle");
        }
        // The title view must already be bound here, since it is set before the presenter exists.
        tvw_title.setText(tittle);
        // The request starts here rather than in initView. initView only configures the refresh
        // view on the presenter built here, so this method must run first.
        iRepairItemListPresenter = new RepairItemListPresenter(this);
        iRepairItemListPresenter.getRepairItemList(id);
    }

    @Override
    public void initRepairItem(List<RepairItem> list) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Each call rebuilds all rows, and an empty list leaves the container empty.
        ll_repair_item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = mInflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            final RepairItem bean = list.get(i);
            if (bean.isParent()) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }

            tv_name.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parent rows go one level deeper; their arrow is shown above by the same
                    // test.
                    if (bean.isParent()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        bundle.putString("tittle", bean.getName());
                        getToActivity(RepairItemThirdActivity.class, bundle);
                    } else {
                        // 保存报修类型
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId", new Gson().toJson(bean));
                        // Both picker levels are closed by class, so neither stays open once the
                        // choice is saved.
                        ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                        ActivityTask.getInstance().finishActivity(RepairItemListActivity.class);
                    }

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
        // Progress appears only when asked for, and onRequestEnd cancels it unconditionally.
        if (showProgress)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
