/*
 * Shows the user's payment history in a pull-to-refresh list and switches between the list and a
 * no-data message. The framework annotations bind the views, and @Click routes taps to onLick.
 * initPresenterComple builds the presenter with the list container and hands it the refresh view.
 * onResume then starts a refresh, and the presenter reports back through the view methods: the
 * progress dialog, toasts and isNoData.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPaymentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PaymentHistoryPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPaymentHistoryPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class PaymentHistoryActivity extends BaseActivity implements IPaymentHistoryView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    private IPaymentHistoryPresenter iPaymentHistoryPresenter;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    TextView no_data;
    @Override
    public void initView() {
        tvw_title.setText("缴费历史");
    }

    @Override
    public void initPresenterComple() {
        // The presenter is built with this activity in two argument positions plus the
        // LinearLayout that holds the history rows, and the refresh view is handed over right
        // after construction.
        iPaymentHistoryPresenter = new PaymentHistoryPresenter(this, this, content);
        iPaymentHistoryPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh starts on every resume, not only the first, so coming back to this screen
        // reloads the history.
        xrefresh.startRefresh();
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
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
    @Override
    public void isNoData(ArrayList<PaymentHistoryBean> historyBeans) {
        // A null list and an empty list are treated alike: the content container is hidden and the
        // no-data text is shown.
        if (historyBeans != null && historyBeans.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onLick(View v) {
        // The title-menu image is the only view marked @Click here, so this branch is the back
        // action.
        if (v.getId() == R.id.id_title_menu) {
            finish();
        }
    }
}
