/*
 * Shows the user's entrance-guard card list. initPresenterComple creates the presenter with this
 * view and the content container, gives it the pull-to-refresh view and turns on auto refresh. No
 * list request is issued directly from this class. The presenter reports back through
 * IMyEntranceGuardView: a flag decides whether a progress dialog appears, messages are shown as
 * toasts, and isNoData toggles the list and the empty-data label.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.main.presenter.MyEntranceGuardPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyEntranceGuardPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_my_entrance_guard)
public class MyEntranceGuardActivity extends BaseActivity implements IMyEntranceGuardView {
    //标题
    @Click
    @Id(R.id.id_title_menu  )
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    //下拉刷新
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    //内容
    @Id(R.id.content)
    private LinearLayout content;
    //无数据提示
    @Id(R.id.no_data)
    TextView no_data;
    IMyEntranceGuardPresenter iMyEntranceGuardPresenter;
    @Override
    public void initPresenterComple() {
        iMyEntranceGuardPresenter = new MyEntranceGuardPresenter(this,this,content);
        iMyEntranceGuardPresenter.initXrfreshView(xrefresh);
        // Enabled only after initXrfreshView, so the refresh view has already been passed to the
        // presenter when auto refresh is switched on.
        xrefresh.setAutoRefresh(true);
    }

    @Override
    public void initView() {
        tvw_title.setText("我的门禁卡");

    }


    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.show(this,s);
    }

    @Override
    public void onRequestStart(boolean flag) {
        // The dialog appears only when flag is true, so a request started with false runs without
        // it. onRequestEnd still calls cancelDlg in both cases.
        if (flag){
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", flag);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void isNoData(ArrayList<String> data) {
        // The list holds strings here. A null or empty list hides content and shows no_data; any
        // entry shows content.
        if (data!=null&&data.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }

    }
}
