/*
 * Shows the visitor authorization records in a refreshable list. The presenter is built with the
 * activity and the `content` container, and it fills that container and drives the `XRefreshView`.
 * Every `onResume` asks the presenter for page 1. The presenter reports back through the view
 * callbacks: a toast for messages, a progress dialog while loading, and `isNoData`, which switches
 * between the list and the empty-state text.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.VisitRecodePresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitRecodePresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class VisitRecodeActivity extends BaseActivity implements IVisitRecodeView {

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    /**
     * This id is resolved from the `sj.qqkeyboard` `R` class, not from the app's own `R`. It names
     * the container that the presenter fills.
     */
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    TextView no_data;
    private IVisitRecodePresenter iVisitRecodePresenter;

    @Override
    public void initView() {
        tvw_title.setText("访客授权记录");
    }

    @Override
    public void initPresenterComple() {
        // The presenter keeps the `content` container. Records are added to it by the presenter,
        // not by this activity.
        iVisitRecodePresenter = new VisitRecodePresenter(this, this, content);
        // The refresh view is handed over here, so pull and load-more gestures are handled inside
        // the presenter.
        iVisitRecodePresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is requested on every resume, so coming back to this screen reloads the list from
        // the start.
        iVisitRecodePresenter.getVisitRecode(1);
    }

    @Override
    public void showMessage(String errMessage) {
        ToastUtil.show(this, errMessage);
    }

    @Override
    public void onRequestStart(boolean isLoad) {
        // When `isLoad` is false, no dialog is shown. `onRequestEnd` still calls `cancelDlg` in
        // that case.
        if (isLoad) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isLoad);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<VisitRecodeBean> arrayList) {
        // A null list and an empty list are treated the same way: the list is hidden and `no_data`
        // is shown.
        if (arrayList != null && arrayList.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            default:
                break;
        }
    }
}
