/*
 * Shows the current community's logo, name and circle count above a pull-to-refresh grid of chat
 * groups that NearByPresenter manages. initPresenterComple connects the presenter to the refresh
 * view and grid, gives it the community id and requests the group list. setTopicBaseInfo later
 * replaces the count label.
 */
package com.dorvivo.ipss_home.classes.module.community.fragement;

import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearByView;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByImageAdapter;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.NearByPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

@Layout(R.layout.fragment_nearby)
public class NearByFragement extends BaseFragment implements INearByView {

    @Id(R.id.communityIv)
    ImageView communityIv;
    @Id(R.id.current_community_name)
    TextView communityName;
    @Id(R.id.tv_noteNum)
    TextView tv_noteNum;

    @Id(R.id.gridview)
    MyGridView gridView;

    @Id(R.id.xrefresh)
    XRefreshView xRefreshView;

    INearByPresenter mINearByCirclePresenter;

    NearByImageAdapter nearByImageAdapter;

    private String cid = "";//社区id

    @Override
    public void initPresenterComple() {
        mINearByCirclePresenter = new NearByPresenter(this);
        mINearByCirclePresenter.initXrefreshView(getActivity(), xRefreshView, gridView);
        CommunityBean communityBean = loadCommunityInfo();
        // Without stored community info, the logo and name keep their layout defaults and the
        // presenter receives an empty id.
        if (communityBean != null) {
            // An empty logo URL shows the default drawable directly. Otherwise PicassoHelper loads
            // the URL with the same drawable as placeholder and error image.
            if (StringUtil.isEmpty(communityBean.getLogoImageURL()))
                communityIv.setImageResource(R.drawable.defualt);
            else
                PicassoHelper.load(getActivity(), communityBean.getLogoImageURL(), communityIv, R.drawable.defualt, R.drawable.defualt);
            communityName.setText(communityBean.getName());

            // Appending "" turns the id into a String, so a null id becomes the text "null" rather
            // than staying null.
            cid = communityBean.getId() + "";
        }
        // setCid must come before getChatGroupList so that the request carries this community's
        // id.
        mINearByCirclePresenter.setCid(cid);
        mINearByCirclePresenter.getChatGroupList();
    }

    @Override
    public void initView() {
        // Shows a count of 0 until setTopicBaseInfo supplies gcount.
        tv_noteNum.setText("圈子数" + ":" + 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume moves focus onto the community name by making it focusable in touch mode
        // first.
        requestFocus();
    }

    @Override
    public void setTopicBaseInfo(ChatgroupBean chatgroupBean) {
        tv_noteNum.setText("圈子数" + ":" + chatgroupBean.gcount);
    }

    @Override
    public void requestFocus() {
        if (communityName != null) {
            communityName.setFocusable(true);
            communityName.setFocusableInTouchMode(true);
            communityName.requestFocus();
        }
    }

    @Override
    public void showMession(String s) {
        ToastUtil.show(getActivity(), s);
    }

    @Override
    public void onRequestStart(boolean flag) {
        // A false flag shows no progress dialog, while onRequestEnd still cancels any dialog for
        // the activity unconditionally.
        if (flag)
            AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", flag);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }


}
