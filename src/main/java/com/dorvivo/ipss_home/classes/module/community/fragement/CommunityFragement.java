/*
 * Shows a tabbed list of community topics, where each topic category becomes a tab in a
 * SelectTagView and picking a tab asks the presenter for that category's topics. The presenter is
 * given this view, the content layout, the refresh view, the type and the orgCode. onResume asks
 * it for categories each time. When categories arrive through fillData, the tabs are rebuilt and
 * the list for the selected tab is requested. The publish button goes through a login and
 * validation gate, which shares one prompt dialog field with that dialog's cancel and confirm
 * listeners.
 */
package com.dorvivo.ipss_home.classes.module.community.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.TopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_head_list)
public class CommunityFragement extends BaseFragment implements ITopicFragementView{
    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    @Id(R.id.no_data)
    private TextView no_data;

    @Click
    @Id(R.id.id_right_btn)
    private ImageView id_right_btn;

    /**
     * Created in initPresenterComple and null before it, so onResume and the tab listener depend
     * on that method having run first.
     */
    private ITopicFragementPresenter iTopicFragementPresenter;

    /**
     * Filled together in fillData, so index i holds the display name and the id of the same
     * category, and a tab position maps straight to a category id.
     */
    private List<String> tab_str_list = new ArrayList<>();
    private List<String> tab_state_list = new ArrayList<>();

    private String cid;//社区id
    private int type;
    private int n = 1;

    /**
     * Id of the currently selected category, kept across fillData calls so that a category reload
     * reselects the same tab.
     */
    private String tab;

    private String orgCode = "";

    @Override
    public void initPresenterComple() {
        CommunityBean communityBean = loadCommunityInfo();
        if(communityBean!=null)
            cid = communityBean.getId();

        // getArguments() must be non-null here. A missing "type" key gives 0 and a missing
        // "orgCode" key gives null, which replaces the empty default.
        type = getArguments().getInt("type", 0);
        orgCode = getArguments().getString("orgCode");

        iTopicFragementPresenter = new TopicFragementPresenter(this, getActivity(), content, type,orgCode);
        iTopicFragementPresenter.initXrfreshView(xRefreshView);
    }


    @Override
    public void initView() {
        // the shared list layout hides its publish control; this board is where topics are published
        id_right_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page reloads the categories and, through
        // fillData, the topic list.
        iTopicFragementPresenter.getPushTopicCategory();
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        if (view.getId() == R.id.id_right_btn) {
            // Both flags are true, so the user must be logged in and also validated before the
            // publish screen opens.
            getToActivity(ReleaseTopicActivity.class, null, true,true);
        }
    }

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // Old topic views are removed before the new category is requested, so the previous
            // tab's topics are not left in the layout.
            content.removeAllViews();
            tab = tab_state_list.get(position);
            iTopicFragementPresenter.getTopicList(1, tab, cid);
        }
    };

    @Override
    public void fillData(ArrayList<TopicTypeBean> beans) {
        // A null or empty category list leaves the existing tabs, selection and topics untouched.
        if (beans != null && beans.size() > 0) {
            tab_str_list.clear();
            tab_state_list.clear();

            // Reselects the previous tab by id. For example, with tab "b" and ids a, b, c, showtab
            // becomes 1. On the first call tab is null, equals never matches, and showtab stays 0.
            int showtab = 0;
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getId().equals(tab))
                    showtab = i;

                tab_state_list.add(beans.get(i).getId());
                tab_str_list.add(beans.get(i).getName());
            }
            select_tag_view.setOnTabSelectListener(onTabSelectListener);
            select_tag_view.initView(tab_str_list);
            select_tag_view.setShowTab(showtab);
            select_tag_view.setTabNumShow(4);
            // Reassigned from the resolved position, so if the old id has disappeared, the first
            // category becomes the selection.
            tab = tab_state_list.get(showtab);
            iTopicFragementPresenter.getTopicList(1, tab, cid);
        }
    }

    @Override
    public void showErroeMsg(String erroemsessage) {
        ToastUtil.show(getActivity(), erroemsessage);
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> topicLists) {
        // Exactly one of the topic layout and the empty-state text is visible, depending on
        // whether any topics came back.
        if (topicLists != null && topicLists.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    /**
     * Gates navigation: login is checked first, then validation when isValidate is set. Only one
     * prompt dialog exists at a time. The cast requires a BaseActivity host.
     */
    private void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // Uses the host activity's loadUserInfo rather than this fragment's override at the bottom
        // of the class. Login is checked before validation, so an unvalidated user who is logged
        // out sees the login prompt.
        if (isLogin && ((BaseActivity) getActivity()).loadUserInfo() == null) {
            // The dialog is built only while the field is null. Only the cancel and confirm
            // listeners reset it, so a prompt closed any other way is reused as it is on the next
            // attempt.
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(
                        getActivity(),
                        "温馨提示",
                        "该功能仅对项目登录用户开放",
                        "取消", "立即登录", cancelClickListener,
                        new OKListener(LoginActivity.class, false));
            }
            showDialog(dialog);
        } else if (isLogin && isValidate && !MApplication.userIsValidate) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(
                        getActivity(),
                        "温馨提示",
                        "该功能仅对项目认证用户开放",
                        "取消", "立即认证", cancelClickListener,
                        new OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
        } else startActivityDefault(activity, bundle);
    }

    private void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared by getToActivity, cancelClickListener and OKListener. It holds whichever prompt was
     * built last, and it is null whenever no prompt is pending.
     */
    private Dialog dialog;

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Confirm action of a prompt: it opens the given activity and then cancels the prompt and
     * clears the shared dialog field.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Starts the target first and closes the prompt afterwards. Both uses pass isFinish
            // false, so the host activity stays open underneath.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinish) {
                getActivity().finish();
            }
        }
    }

    @Override
    public UserInfoBean loadUserInfo() {
        // Reads the stored user as a JSON string and parses it with Gson. A missing or empty value
        // yields null, which means no user is logged in.
        String userinfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userinfo");
        if (!StringUtil.isEmpty(userinfo)) {
            Type type = new TypeToken<UserInfoBean>() {}.getType();
            return new Gson().fromJson(userinfo, type);
        }
        return null;
    }
}
