/*
 * Screen for one circle. initPresenterComple creates the presenter, and initView, which uses it,
 * fills the header from the intent extras and asks for the detail by gid. The presenter answers
 * through IgroupdetailView: onRequestStart and onRequestEnd open and close a progress dialog,
 * fillData hands over the loaded bean, showMessage shows a toast and goBack closes the screen.
 * Join and quit taps send the same gid to the presenter.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IgroupdetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.GroupDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.GroupDetailPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IgroupdetailPresenter;

/**
 * 圈子详情. Extras from the circle grid: "id", "group_name", "num" (members), "desc", "group_iv"
 * (icon). The detail is loaded by id; the user can ask to join or to quit the group.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_group_detail)
public class GroupDetailActivity extends BaseActivity implements IgroupdetailView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.iv_group)
    private ImageView iv_group;
    @Id(R.id.tv_group_name)
    private TextView tv_group_name;
    @Id(R.id.tv_group_num)
    private TextView tv_group_num;
    @Id(R.id.tv_group_desc)
    private TextView tv_group_desc;
    @Click
    @Id(R.id.tv_join)
    private TextView tv_join;
    @Click
    @Id(R.id.tv_quit)
    private TextView tv_quit;

    private IgroupdetailPresenter mIgroupdetailPresenter;
    /**
     * Null when the intent has no extras or no "id"; it is still passed to the presenter as it is.
     */
    private String gid;
    private GroupDetailBean detailBean;

    @Override
    public void initPresenterComple() {
        mIgroupdetailPresenter = new GroupDetailPresenter(this, this);
    }

    @Override
    public void initView() {
        tvw_title.setText("圈子详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gid = bundle.getString("id");
            tv_group_name.setText(bundle.getString("group_name"));
            // getString with a default gives "0" when "num" is missing or null, so the label reads
            // at least "人气0"; with 12 it reads "人气12".
            tv_group_num.setText("人气" + bundle.getString("num", "0"));
            tv_group_desc.setText(bundle.getString("desc"));
            // The same default drawable is used while loading and when the image fails to load.
            PicassoHelper.load(this, PicassoHelper.imgPath(bundle.getString("group_iv")), iv_group, R.drawable.defualt, R.drawable.defualt);
        }
        // Runs even when no extras arrived, so the request goes out with a null gid.
        mIgroupdetailPresenter.getGroupDetail(gid);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                // The title button takes the same path as a goBack call from the presenter.
                goBack();
                break;
            case R.id.tv_join:
                mIgroupdetailPresenter.joinGroup(gid);
                break;
            case R.id.tv_quit:
                mIgroupdetailPresenter.quitGroup(gid);
                break;
        }
    }

    /**
     * Keeps the group's detail as the server sent it.
     */
    @Override
    public void fillData(GroupDetailBean bean) {
        // Each call replaces the bean kept from the previous load.
        this.detailBean = bean;
    }

    @Override
    public void onRequestStart() {
        // The progress dialog is opened on request start; onRequestEnd is what closes it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.show(this, str);
    }
}
