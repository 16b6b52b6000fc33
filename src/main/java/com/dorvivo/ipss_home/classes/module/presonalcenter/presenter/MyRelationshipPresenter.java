/*
 * Shows the current user's relationship bindings for one customer type and lets the user approve,
 * reject or unbind each one. getList sends request 1000, and onCall parses the string response
 * with Gson before initData rebuilds the rows in the given LinearLayout. Each row's button depends
 * on approveStatus. It opens an audit dialog that sends request 1001, or a confirm dialog whose OK
 * button sends request 1002. When either action succeeds, startRefresh is called, which leads the
 * listener to call getList again with the stored type. onAfter stops the refresh indicators after
 * every request, so initXrfreshView must run before any request finishes.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRelationshipView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRelationshipPresenter;

import java.util.ArrayList;

public class MyRelationshipPresenter extends BasePresenterCompl implements IMyRelationshipPresenter {

    /**
     * No response class is given here; onCall casts the result of request 1000 to a String and
     * parses it itself.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_myRelationship = "/comm/appInterface/myRelationship";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String audit_myRelationship = "/comm/appInterface/myRelationshipAudit";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String cancel_myRelationship = "/comm/appInterface/myRelationshipCancel";

    private IMyRelationshipView iMyRelationshipView;
    private LinearLayout content;
    private Context context;
    /**
     * auditDialog is replaced on each audit click. cancelDialog is built lazily and set to null
     * once closed, so the next unbind builds a new one.
     */
    private Dialog auditDialog, cancelDialog;
    /**
     * type holds the last customerType passed to getList, which is reused on pull-refresh. id
     * holds the record chosen for unbinding, which the confirm dialog's OK button reads.
     */
    private String type, id;
    private XRefreshView xRefreshView;

    public MyRelationshipPresenter(IMyRelationshipView iMyRelationshipView, Context context, LinearLayout content) {
        this.iMyRelationshipView = iMyRelationshipView;
        this.content = content;
        this.context = context;
    }


    @Override
    public void showEmptyView(int id) {
        // Passing null tells the view to show its no-data state, the same call that onCall makes
        // when parsing gives null.
        iMyRelationshipView.is_no_data(null);
    }

    @Override
    public void getList(String type) {
        this.type = type;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("customerType", type);
        OKHttpImple.getInstance().execute(parameter);
    }


    private void Audit(String id, String reason, String type) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        parameter.addBodyParameter("reason", reason);
        // The audit dialog sends "1" from its approve button and "2" from its reject button.
        parameter.addBodyParameter("approveStatus", type);
        OKHttpImple.getInstance().execute(parameter);
    }

    private void cancel(String id) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // The whole list comes back in one response, so pull-up loading is turned off and
        // onLoadMore does nothing.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getList(type);
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }
    };

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        switch (responseBean.getId()) {
            case 1000:
                String reSult = (String) responseBean.getBean();
                // A null or empty body leaves the current rows and the no-data state as they were.
                if (!StringUtil.isEmpty(reSult)) {
                    ArrayList<MyRelationshipBean> listResult = new Gson().fromJson(reSult, new TypeToken<ArrayList<MyRelationshipBean>>() {
                    }.getType());
                    if (listResult != null) {
                        initData(listResult);
                    } else {
                        iMyRelationshipView.is_no_data(null);
                    }

                }
                break;
            case 1001:
                iMyRelationshipView.showErroeMsg("审核成功");
                // Starting a refresh fires onRefresh, which calls getList(type) so the row shows
                // its new status.
                xRefreshView.startRefresh();
                break;
            case 1002:
                iMyRelationshipView.showErroeMsg("解绑成功");
                xRefreshView.startRefresh();
                break;

        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // The message is shown for every failure except a null errorBean or error code 5.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iMyRelationshipView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyRelationshipView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs after each of the three requests, so the refresh indicator stops even when an audit
        // or unbind is what finished.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyRelationshipView.onRequestEnd();
    }

    private void initData(ArrayList<MyRelationshipBean> listResult) {
        content.removeAllViews();
        iMyRelationshipView.is_no_data(listResult);
        for (int i = 0; i < listResult.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_relationship, null);

            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_unbind = (TextView) view.findViewById(R.id.tv_unbind);

            final MyRelationshipBean bean = listResult.get(i);
            tv_name.setText(bean.getUserName());
            tv_time.setText(bean.getCreatedDate());


            // "0" shows the audit action and "1" shows the unbind action. Any other status hides
            // the button, so that row has no action.
            if ("0".equals(bean.getApproveStatus())) {
                tv_unbind.setVisibility(View.VISIBLE);
                tv_unbind.setText("审核");
            } else if ("1".equals(bean.getApproveStatus())) {
                tv_unbind.setVisibility(View.VISIBLE);
                tv_unbind.setText("解绑关系");
            } else {
                tv_unbind.setVisibility(View.GONE);
            }

            tv_unbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status is checked again on click so that the handler opens the same
                    // dialog that the button label promised.
                    if ("0".equals(bean.getApproveStatus())) {
                        showAuditDialog(bean.getId());
                    } else if ("1".equals(bean.getApproveStatus())) {
                        // The record id is stored in a field because the shared OK listener of the
                        // confirm dialog has no other way to reach it.
                        id = bean.getId();
                        cancel();

                    }
                }
            });
            content.addView(view);

        }
    }

    private void cancel() {
        // The dialog is built only when none exists, and show is skipped while it is already
        // showing, so quick double taps do not stack dialogs.
        if (cancelDialog == null) {
            cancelDialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示",
                    "是否确定解绑关系", "取消", "确定", cancelClickListener, OkClickListener);
        }
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.cancel();
                cancelDialog = null;
            }
        }
    };

    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.cancel();
                cancelDialog = null;
            }

            // Runs the overload that takes an id and sends request 1002, not the no-argument
            // method that shows the dialog.
            cancel(id);
        }
    };


    private void showAuditDialog(final String id) {
        type = type;
        // A new dialog and view are built on each audit click, so text typed for an earlier record
        // is not carried over.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);
        auditDialog = new Dialog(context, R.style.user_define_dialog);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        auditDialog.setContentView(view, layoutParams);
        auditDialog.setCanceledOnTouchOutside(true);
        final EditText edt_content = (EditText) auditDialog.findViewById(R.id.edt_content);
        TextView tv_type = (TextView) auditDialog.findViewById(R.id.tv_type);
        TextView tv_cancel = (TextView) auditDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) auditDialog.findViewById(R.id.tv_confirm);
        tv_cancel.setText("不通过");
        tv_confirm.setText("通过");
        tv_type.setText("审核");
        edt_content.setHint("请输入审核理由");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting needs a non-blank reason and keeps the dialog open until one is typed.
                // Approving sends whatever trimmed text is there, which may be empty.
                if (StringUtil.isEmpty(edt_content.getText().toString().trim())) {
                    iMyRelationshipView.showErroeMsg("请输入不通过理由");
                } else {
                    if (auditDialog != null) {
                        auditDialog.dismiss();
                        auditDialog = null;
                    }
                    Audit(id, edt_content.getText().toString().trim(), "2");
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auditDialog != null) {
                    auditDialog.dismiss();
                    auditDialog = null;
                }
                Audit(id, edt_content.getText().toString().trim(), "1");
            }
        });


        Window dialogWindow = auditDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 60% of the screen width, cut to an int; for example, 1080 px becomes
        // 648 px.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        auditDialog.show();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }
}
