/*
 * Shows the building-manager list for the user's current community. The presenter is built with
 * this activity as its view and the content container, and is handed the pull-to-refresh view;
 * initView then asks it for the manager list using the community id. The presenter calls back into
 * the IManagerView methods to show or hide the progress dialog, report errors as toasts, and
 * switch between the list and the empty-data label.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ManagerPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IManagerPresenter;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class ManagerActivity extends BaseActivity implements IManagerView{
    //标题
    @Click
    @Id(R.id.id_title_menu  )
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    //内容
    @Id(R.id.content)
    private LinearLayout content;
    private IManagerPresenter iManagerPresenter;
    //下拉刷新
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    //无数据
    @Id(R.id.no_data)
    private TextView  no_data;
    /**
     * Community id taken from loadCommunityInfo. It stays null when no community info is
     * available, and is then passed on as null.
     */
    private String cid;
    @Override
    public void initView() {
        tvw_title.setText("查看楼栋管家");
        CommunityBean loadCommunityInfo = loadCommunityInfo();
        if (loadCommunityInfo!=null){
            cid = loadCommunityInfo.getId();
        }
         // Uses iManagerPresenter, so initPresenterComple must already have run or this call has
         // no presenter. The request is sent even when cid is null.
         iManagerPresenter.getManageList(cid);
    }

    @Override
    public void initPresenterComple() {
        iManagerPresenter = new ManagerPresenter(this,this,content);
        iManagerPresenter.initXrfreshView(xrefresh);
    }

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
    public void is_no_data(ArrayList<ChatManageBean> data) {
        // A null or empty list shows the no_data label and hides content; a list with, for
        // example, two entries does the reverse.
        if (data!=null&&data.size()>0){
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onRequestStart() {
        // The dialog uses the frame_loading animation, and onRequestEnd dismisses it through
        // cancelDlg on the same activity.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
