/*
 * Lists payment records under three tabs, each tab label paired by position with a state code that
 * the presenter is initialised with. The presenter is created in initPresenterComple and given the
 * refresh view. initView then uses it to select the first state and load the rooms, so
 * initPresenterComple must run before initView. Selecting a tab stores its code in tab_id,
 * re-initialises the presenter with it and reloads. The presenter reports back through
 * isEmptyView, initheart and getDetialSuccess, and getDetialSuccess opens
 * PaymentRecodeDetailActivity with the records and the current tab_id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPaymentRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PaymentRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPaymentRecodePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：缴费记录
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class PaymentRecodeActivity extends BaseActivity implements IPaymentRecodeView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.nav_arrow)
    private ImageView nav_arrow;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    private List<String> tab_str_list;
    /**
     * Starts as the code of the first tab and is replaced on every tab selection; it is the type
     * sent to the detail screen.
     */
    private String tab_id = "3";
    private List<String> tab_state_list;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.no_data)
    private TextView no_data;
    private IPaymentRecodePresenter iPaymentRecodePresenter;
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(final int position) {
            // The position indexes tab_state_list, so the tab at position 2 gives tab_id "5".
            tab_id = tab_state_list.get(position);
            iPaymentRecodePresenter.init(tab_id);
            iPaymentRecodePresenter.loadData();
        }
    };


    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("缴费记录");
        nav_arrow.setVisibility(View.VISIBLE);

        // Index-aligned with tab_str_list: position 0 pairs "3" with the first label, 1 with "1",
        // 2 with "5". Adding a tab means adding to both lists in the same order.
        tab_state_list = new ArrayList<String>() {{
            add("3");
            add("1");
            add("5");
        }};

        tab_str_list = new ArrayList<String>() {{
            add("预缴记录");
            add("缴费记录");
            add("押金");
        }};
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setTabNumShow(3);
        /*******设置默认***/
        iPaymentRecodePresenter.init(tab_state_list.get(0));
        iPaymentRecodePresenter.loadRoom(false);//加载房间
    }

    @Override
    public void initPresenterComple() {
        iPaymentRecodePresenter = new PaymentRecodePresenter(this, this, content);
        iPaymentRecodePresenter.initXrfreshView(xRefreshView);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.nav_arrow:
                // Triggered from the header arrow; passes true where the setup in initView passes
                // false.
                iPaymentRecodePresenter.loadRoom(true);
                break;
        }
    }

    @Override
    public void isEmptyView(ArrayList<PaymentRecodeBean> list) {
        // A null list is treated like an empty one and shows the no_data text instead of the
        // content.
        if (list!=null&&list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showErroeMsg(String msg) {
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
    public void initheart(String title) {
        // Replaces the fixed title set in initView.
        tvw_title.setText(title);
    }

    @Override
    public void getDetialSuccess(ArrayList<PaymentRecodeDetailBean> list) {
        Intent intent = new Intent(this, PaymentRecodeDetailActivity.class);
        // The list goes in as a Serializable extra, and the detail screen reads it and the type
        // back with the same two string-resource keys.
        intent.putExtra(getString(R.string.intent_commonBean), list);
        intent.putExtra(getString(R.string.intent_type), tab_id);
        startActivity(intent);
    }

}
