/*
 * Lists invoicing records under three filter tabs, leaving loading, paging and detail lookup to
 * InvoicingRecodePresenter. initPresenterComple builds the presenter around the content container
 * and attaches the XRefreshView. initView then builds parallel label and state lists, registers
 * the tab listener and loads the first tab, so the presenter must already exist when initView
 * runs. Tab taps map a position to a state string, re-initialise the presenter and reload. The
 * presenter answers through isEmptyView, the progress callbacks, initheart for the title and
 * getDetialSuccess, which opens PaymentRecodeDetailActivity.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoicingRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoicingRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.InvoicingRecodePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票记录
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class InvoicingRecodeActivity extends BaseActivity implements IInvoicingRecodeView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    /**
     * Resolved through sj.qqkeyboard.R rather than the app's R. This container is handed to the
     * presenter.
     */
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;

    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * Tab labels, kept index-aligned with tab_state_list, so position 1 ("普票") maps to state "1".
     */
    private List<String> tab_string_list;

    private List<String> tab_state_list;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    /**
     * Current filter state. The initial "3" is replaced with "0" in initView before any load.
     */
    private String tab_id = "3";

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.nav_arrow)
    private ImageView nav_arrow;

    private InvoicingRecodePresenter invoicingRecodePresenter;

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("开票记录");
        nav_arrow.setVisibility(View.VISIBLE);
        tab_state_list = new ArrayList<String>() {
            {
                add("0");
                add("1");
                add("2");
            }
        };
        tab_string_list = new ArrayList<String>() {
            {
                add("全部");
                add("普票");
                add("专票");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        select_tag_view.setTabNumShow(2);
        // Position 0 ("全部") gives state "0" for the first load.
        tab_id = tab_state_list.get(0);
        invoicingRecodePresenter.init(tab_id);
        // The first load calls loadRoom(false), and a nav_arrow tap calls loadRoom(true). Tab
        // switches use loadData instead.
        invoicingRecodePresenter.loadRoom(false);
    }

    @Override
    public void initPresenterComple() {
        invoicingRecodePresenter = new InvoicingRecodePresenter(this, this, content);
        invoicingRecodePresenter.initXrfreshView(xRefreshView);
    }

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int select_position) {
            // select_position must be 0 to 2 to index the three states, which matches the three
            // labels.
            tab_id = tab_state_list.get(select_position);
            invoicingRecodePresenter.init(tab_id);
            invoicingRecodePresenter.loadData();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.nav_arrow:
                invoicingRecodePresenter.loadRoom(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void isEmptyView(ArrayList<InvoicingRecodeBean> dataList) {
        // An empty or null list hides the content and shows the no_data text.
        if (dataList == null || dataList.size() <= 0) {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // Shows the progress dialog unconditionally, and onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initheart(String status) {
        // The presenter supplies the title text, which replaces the initial "开票记录".
        tvw_title.setText(status);
    }

    @Override
    public void getDetialSuccess(ArrayList<InvoicingRecodeBean> data) {
        Intent intent = new Intent(InvoicingRecodeActivity.this, PaymentRecodeDetailActivity.class);
        // Extra keys come from string resources. The current tab_id goes along so the detail
        // screen knows which filter was active.
        intent.putExtra(getString(R.string.intent_commonBean), data);
        intent.putExtra(getString(R.string.intent_type), tab_id);
        startActivity(intent);
    }
}
