/*
 * Two-level picker: first a company/project list, then the communities of the chosen project. Both
 * lists are handled by SelectOrgPresenter, which is given the content layout and the XRefreshView.
 * selectOrg saves the project as JSON under sp_companyId and moves the tab emphasis.
 * selectCommunity saves the community and then either starts MainActivity (type "0") or returns
 * the project to the caller with result code 100. ChooseCid and onActivityResult offer a second
 * route through ChooseComunityActivity, whose result is passed back the same way.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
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
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISelectOrgView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.SelectOrgPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISelectOrgPresenter;

import java.util.ArrayList;

/**
 * 设置公司、项目
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_select_org)
public class SelectOrgActivity extends BaseActivity implements ISelectOrgView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.tv_company)
    private TextView tv_company;

    @Id(R.id.tv_community)
    private TextView tv_community;

    @Id(R.id.tv_company_name)
    private TextView tv_company_name;

    @Id(R.id.tv_select_type)
    private TextView tv_select_type;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Id(R.id.no_data)
    private TextView no_data;

    private ISelectOrgPresenter iSelectOrgPresenter;

    /**
     * Paints of the two tab labels; setFakeBoldText on them toggles which tab looks bold.
     */
    private TextPaint companyPaint;
    private TextPaint communityPaint;

    private static final int REQUEST_COMUNITY_CODE = 2;

    //类型   0-配置
    private String type;

    //项目
    private OrgBean orgBean;

    /**
     * Starts with the company tab emphasised (bold, 17, #333333) and the community tab plain (14,
     * #666666), matching the tv_company click.
     */
    @Override
    public void initView() {

        tvw_title.setText("选择项目");
        companyPaint = tv_company.getPaint();
        communityPaint = tv_community.getPaint();

        companyPaint.setFakeBoldText(true);
        tv_company.setTextColor(Color.parseColor("#333333"));
        tv_company.setTextSize(17);

        communityPaint.setFakeBoldText(false);
        tv_community.setTextColor(Color.parseColor("#666666"));
        tv_community.setTextSize(14);
    }

    @Override
    public void initPresenterComple() {

        // Overwrites the saved company on every open, so only a project picked on this screen is
        // stored; selectOrg writes it again.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", "");

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            type = bundle.getString("type");
        }

        // type is handed to the presenter as well, and the refresh view is set up before the first
        // list request.
        iSelectOrgPresenter = new SelectOrgPresenter(this, this, content, type);
        iSelectOrgPresenter.initXrfreshView(xrefresh);
        iSelectOrgPresenter.getCommunityList("");
    }

    @Override
    public void onLick(View v) {

        switch (v.getId()) {

            case R.id.id_title_menu:
                finish();
                break;

            case R.id.tv_company:

                // Going back to the company tab restores its emphasis, clears the chosen project
                // name, removes the rendered rows and reloads the project list.
                companyPaint.setFakeBoldText(true);
                tv_company.setTextColor(Color.parseColor("#333333"));
                tv_company.setTextSize(17);

                communityPaint.setFakeBoldText(false);
                tv_community.setTextColor(Color.parseColor("#666666"));
                tv_community.setTextSize(14);

                tv_company_name.setText("");
                tv_select_type.setText("全部项目");

                content.removeAllViews();
                iSelectOrgPresenter.getCodeList();
                break;

            default:
                break;
        }
    }

    @Override
    public void selectOrg(OrgBean bean) {

        // Kept in the field because selectCommunity and ChooseCid send it on later.
        orgBean = bean;
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));

        tv_company_name.setText(bean.getName());
        tv_select_type.setText("全部项目");

        // Emphasis moves to the community tab: larger darker text for communities, smaller grey
        // text for companies.
        companyPaint.setFakeBoldText(false);
        tv_community.setTextColor(Color.parseColor("#333333"));
        tv_community.setTextSize(17);

        communityPaint.setFakeBoldText(true);
        tv_company.setTextColor(Color.parseColor("#666666"));
        tv_company.setTextSize(14);

        // Loads the communities of the chosen project by its code.
        iSelectOrgPresenter.getCommunityList(bean.getCode());
    }

    @Override
    public void selectCommunity(CommunityBean bean) {

        // The chosen community is saved before either branch below runs.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bean));

        //登录后设置
        if("0".equals(type)){

            // Saves the project again before opening the main screen, so both entries are present.
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_companyId",new Gson().toJson(orgBean));
            startActivity(new Intent(this, MainActivity.class));
        }else {

            // Returns the project, not the community, under "bean" with code 100, the pair
            // RegisterActivity.onActivityResult checks for.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",orgBean);
            intent.putExtras(bundle);
            setResult(100, intent);
        }

        // Runs on both branches.
        finish();
    }

    @Override
    public void showMessage(String mession) {

        ToastUtil.show(this,mession);
    }

    @Override
    public void onRequestStart(boolean boo) {

        // The dialog appears only when the caller asks for it, but onRequestEnd cancels in every
        // case.
        if (boo) {

            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<OrgBean> list) {

        // Null and empty lists both show no_data; the rows themselves are not drawn here.
        if (null == list || list.size() <= 0) {

            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }else {

            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommunityEmptyView(ArrayList<CommunityBean> list) {

        // Same visibility rule as showEmptyView, for the community list.
        if (null == list || list.size() <= 0) {

            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }else {

            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void ChooseCid(ArrayList<CommunityBean> list) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ChooseComunityActivity.class);
        bundle.putSerializable("communityBean", list);
        bundle.putSerializable("orgBean", orgBean);
        // Type "0" is sent to the chooser as "2"; any other type is passed through unchanged.
        bundle.putString("type", "0".equals(type) ? "2" : type);
        intent.putExtras(bundle);
        // Only the post-login flow finishes here; otherwise this activity stays until the chooser
        // returns, so onActivityResult can pass that result back.
        startActivityForResult(intent, 100);
        if ("0".equals(type)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the chooser's project on to this activity's caller with code 100. The screen
        // closes whenever the codes match, even when no data or no bean came back, in which case
        // no result is set.
        if (requestCode == 100 && resultCode == 100) {

            if (null != data) {
                orgBean = (OrgBean) data.getSerializableExtra("bean");
                if(null != orgBean){

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",orgBean);
                    intent.putExtras(bundle);
                    setResult(100, intent);
                }
            }
            finish();
        }
    }
}
