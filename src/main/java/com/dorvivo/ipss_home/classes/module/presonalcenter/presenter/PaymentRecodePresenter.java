/*
 * Loads a household's payment records page by page, the owner's list of houses, and the details of
 * a single record, using three POST requests keyed by ids 1000, 1001 and 1002, and rebuilds the
 * record rows in a LinearLayout. When no house is chosen, loadData() first fetches the house list;
 * the 1001 response either picks the first house and requests its records, or opens a bottom
 * dialog for choosing a house. Shared fields tie the flow together: cur is the page number,
 * house_id the selected house, list the cached houses and data_list the records shown so far.
 * initXrfreshView must run before any request finishes, because onAfter always stops the refresh
 * view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoicingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPaymentRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPaymentRecodePresenter;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRecodePresenter extends BasePresenterCompl implements IPaymentRecodePresenter {
    private IPaymentRecodeView iPaymentRecodeView;
    /**
     * Container that initList empties and refills with one inflated row per record on every list
     * response.
     */
    private LinearLayout content;
    private Context context;

    /**
     * Request 1000 is the paged record list; onCall and onFalue branch on this same id to handle
     * its result.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/property/fee/feeReceivedApp/appGetFeeReceivedList";
    /**
     * Request 1001 returns the houses that can be chosen, as a JSON array.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_room_url = "/property/fee/feeReceivedApp/appQueryFeeCondition";
    /**
     * Request 1002 returns the details of one record, identified by the "id" body parameter.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String url_detail_data = "/property/fee/feeReceivedApp/getFeeReceivedDetail";
    /**
     * An empty house_id means no house is chosen yet, so loadData() asks for the house list before
     * asking for any records.
     */
    private String house_id = "";
    /**
     * One-based page number; cur == 1 marks a response that replaces the rows, while a higher
     * value marks one that is appended.
     */
    private int cur = 1;
    private ArrayList<PaymentRecodeBean> data_list = new ArrayList<>();
    private XRefreshView xRefreshView;
    /**
     * Remembers whether loadRoom came from a user click, so the 1001 response knows whether to
     * open the dialog or pick the first house itself.
     */
    private boolean isClick;
    /**
     * The bill type sent with each list request; the value "5" also hides the bill section of
     * every row.
     */
    private String billType;
    /**
     * Cached house list; once it is non-empty, a click opens the dialog without making another
     * request.
     */
    List<HouseMonPaymentListBean> list;
    /**
     * Built on demand, and set back to null whenever it is dismissed, so each opening builds a new
     * dialog from the current list.
     */
    Dialog showTypeDialog;

    public PaymentRecodePresenter(IPaymentRecodeView iPaymentRecodeView, Context context, LinearLayout content) {
        this.iPaymentRecodeView = iPaymentRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void init(String billType) {
        this.billType = billType;
    }

    @Override
    public void showEmptyView(int id) {
        // The empty view is shown only for the first page, so a failed later page leaves the rows
        // already loaded in place; the id argument is not used.
        if (cur == 1) {
            iPaymentRecodeView.isEmptyView(null);
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // The reference is kept because onAfter stops the refresh and load-more animations on it
        // after every request.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // More records load only when the user pulls up, not automatically at the end of the list.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData(String billType) {
        // cur is not reset here, so callers set the page first. It asks for page cur in blocks of
        // 10 with "desc" ordering: cur = 3 asks for the third block of 10. houseId is left out
        // while no house is chosen.
        this.billType = billType;
        Parameter param = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(param);
        param.addBodyParameter("billType", billType);
        param.addBodyParameter("cur", cur + "");
        param.addBodyParameter("size", "10");
        param.addBodyParameter("orderByType", "desc");
        if (!StringUtil.isEmpty(house_id)) {
            param.addBodyParameter("houseId", house_id);
        }
        OKHttpImple.getInstance().execute(param);
    }

    @Override
    public void getDetail(String detailId) {
        // The reply is handled in the 1002 branch of onCall, which passes the parsed details to
        // the view.
        Parameter param = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(param);
        param.addBodyParameter("id", detailId);
        OKHttpImple.getInstance().execute(param);
    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {


        @Override
        public void onRefresh() {
            // Pull-to-refresh goes through loadData(), which either returns to page 1 or fetches
            // the houses first.
            loadData();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is advanced before the request, and rolled back if it fails.
            cur++;
            // Reuses the bill type stored by the last init or loadData call.
            loadData(billType);
            LUtil.e("TAG", "onLoadMore--------------------:");
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

    };

    @Override
    public void showErrorMsg(int id, ErrorBean e) {

    }

    @Override
    public void loadRoom(boolean isClick) {
        this.isClick = isClick;
        if (list != null && list.size() > 0 && isClick) {
            showTypeDialog();
        } else {
            Parameter param = getParameter(1001, this);
            AddRequestHeader.addHeaderParamer(param);
            OKHttpImple.getInstance().execute(param);
        }

    }

    @Override
    public void loadData() {
        // Entry point for a full reload: with no house chosen it fetches the houses without a
        // click, otherwise it restarts at page 1 for the current house.
        if (StringUtil.isEmpty(house_id)) {
            loadRoom(false);
        } else {
            cur = 1;
            loadData(billType);
        }
    }

    @Override
    public void showTypeDialog() {
        View view = LayoutInflater.from(context).inflate(com.gzcf.YunZhuOwner.R.layout.fee_select_list_item, null);
        // The dialog is built only when none is held; both ways of closing it clear the field, so
        // it is built again from the list current at that time.
        if (showTypeDialog == null) {
            showTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            showTypeDialog.setContentView(view, dialogParams);
            showTypeDialog.setCanceledOnTouchOutside(true);
            RecyclerView recyclerView = (RecyclerView) showTypeDialog.findViewById(R.id.recyclerView);
            TextView cancelView = (TextView) showTypeDialog.findViewById(R.id.cancel);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Each row of the dialog shows the houseName of one cached house.
            CommonAdapter<HouseMonPaymentListBean> mFeeListAdapter = new CommonAdapter<HouseMonPaymentListBean>(context, R.layout.item_single_string, list) {
                @Override
                protected void convert(ViewHolder viewHolder, HouseMonPaymentListBean nameListBean, int i) {
                    viewHolder.setText(R.id.tv_name, nameListBean.houseName);
                }
            };
            recyclerView.setAdapter(mFeeListAdapter);
            mFeeListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Choosing another house starts again on the first page.
                    house_id = list.get(position).id;
                    cur = 1;
                    loadData(billType);
                    // The view's header is updated with the name of the house just chosen.
                    iPaymentRecodeView.initheart(list.get(position).houseName);
                    if (showTypeDialog != null) {
                        showTypeDialog.dismiss();
                        showTypeDialog = null;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showTypeDialog != null) {
                        showTypeDialog.dismiss();
                        showTypeDialog = null;
                    }
                }
            });
            // The window width is 90% of the screen, so a 1080 px wide screen gives a 972 px
            // dialog, placed at the bottom.
            Window window = showTypeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            //获取屏幕的宽度
            int width = ScreenUtils.getScreenWidth(context);
            //设置dialog的显示宽度
            params.width = (int) (width * .9);
            //设置dialig的位置在底部
            params.gravity = Gravity.BOTTOM;
            //将属性设置给窗体
            window.setAttributes(params);
        }
        showTypeDialog.show();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        // The whole body is inside a try block, so any parse error or missing field is ignored and
        // the view receives no update.
        super.onCall(response);
        try {
            // The list reply is a JSON object whose "dataList" array is parsed into records. If
            // that key is absent, optJSONArray gives null, the following toString throws, and the
            // catch block swallows the error.
            if (response.getId() == 1000) {
                String data = (String) response.getBean();
                if (!StringUtil.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    JSONArray dataListJson = object.optJSONArray("dataList");
                    ArrayList<PaymentRecodeBean> list = new Gson().fromJson(dataListJson.toString(),
                            new TypeToken<ArrayList<PaymentRecodeBean>>() {
                            }.getType());
                    if (list != null) {
                        if (cur == 1) {
                            updateData(list);
                        } else {
                            addData(list);
                        }
                    } else {
                        // A null parse result on the first page shows the empty view; on later
                        // pages it changes nothing.
                        if (cur == 1) {
                            iPaymentRecodeView.isEmptyView(null);
                        }
                    }
                }
            } else if (response.getId() == 1001) {
                if (!StringUtil.isEmpty(response.getBean().toString())) {
                    // The parsed houses replace the cached list, and later clicks reuse it.
                    JSONArray dataJson = new JSONArray(response.getBean().toString());
                    list = new Gson().fromJson(dataJson.toString(),
                            new TypeToken<List<HouseMonPaymentListBean>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        // Without a click the first house is chosen: for houses [A, B], house_id
                        // becomes A's id, the current page is requested and the header shows A's
                        // name.
                        if (!isClick) {
                            house_id = list.get(0).id;
                            loadData(billType);
                            iPaymentRecodeView.initheart(list.get(0).houseName);
                        } else {
                            showTypeDialog();
                        }
                    }
                }
            } else if (response.getId() == 1002) {
                String data = (String) response.getBean();
                if (!StringUtil.isEmpty(data)) {
                    // The detail reply is a JSON array; an empty array sends an error message to
                    // the view instead of details.
                    ArrayList<PaymentRecodeDetailBean> detailBean = new Gson().fromJson(data,
                            new TypeToken<ArrayList<PaymentRecodeDetailBean>>() {
                            }.getType());
                    if (detailBean != null && detailBean.size() > 0) {
                        iPaymentRecodeView.getDetialSuccess(detailBean);
                    } else {
                        iPaymentRecodeView.showErroeMsg("返回数据为空");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // This undoes the increment made in onLoadMore: cur goes from 2 to 3 when more records are
        // requested, and back to 2 if that request fails, so the next pull asks for page 3 again.
        // The cur > 1 check keeps the page at 1 or above.
        if (id == 1000 && cur > 1) {
            cur--;
        }
        // Failures with error code 5 are not shown to the user.
        if (bean != null && bean.getErrorCode() != 5) {
            iPaymentRecodeView.showErroeMsg(bean.getErrorMessage());
        }
    }


    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iPaymentRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This runs for every request id, so the house list and detail requests also stop both
        // indicators.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iPaymentRecodeView.onRequestEnd();
    }

    private void updateData(ArrayList<PaymentRecodeBean> list) {
        // The parsed list itself becomes data_list, and later pages are appended to it.
        this.data_list = list;
        if (data_list != null) {
            initList(data_list);
        }
    }

    /**
     * The next page is added after the records already shown.
     */
    private void addData(ArrayList<PaymentRecodeBean> list) {
        data_list.addAll(list);
        if (data_list != null) {
            initList(data_list);
        }
    }

    private void initList(ArrayList<PaymentRecodeBean> list) {
        // The rows are rebuilt from scratch each time, so after three pages all 30 rows are
        // inflated again.
        content.removeAllViews();
        // The full list is passed to the view, which decides between the empty state and the
        // content.
        iPaymentRecodeView.isEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_payment_record, null);
            ImageView ivType = view.findViewById(R.id.iv_type);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tv_status = view.findViewById(R.id.tv_status);
            LinearLayout invoiceNoLayout = view.findViewById(R.id.invoiceNo_layout);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView type = view.findViewById(R.id.type);
            TextView tvType = view.findViewById(R.id.tv_type);
            TextView tvCost = view.findViewById(R.id.tv_cost);
            TextView tvPayMethod = view.findViewById(R.id.tv_pay_method);
            TextView tvBillState = view.findViewById(R.id.tv_bill_state);
            LinearLayout llBill = view.findViewById(R.id.ll_bill);
            TextView btnMakeBill = view.findViewById(R.id.btn_make_bill);
            TextView tvInvoiceNo = view.findViewById(R.id.tv_invoiceNo);
            final PaymentRecodeBean bean = list.get(i);
            tvCost.setText(bean.getAmount() + "元");
            tvTime.setText(bean.getPaymentDate());
            tvInvoiceNo.setText(bean.getInvoiceNo());
            tvPayMethod.setText(bean.getMethodType());
            tvType.setText(bean.getHouseName());
            // Bill type "5" hides the bill area; every other type shows it.
            if ("5".equals(billType)) {
                llBill.setVisibility(View.GONE);
            } else {
                llBill.setVisibility(View.VISIBLE);
            }
            // operate drives the bill state: 1 shows the make-bill button, 2 marks the record as
            // invoiced, 3 asks the user to contact the property office.
            if (1 == bean.getOperate()) {
                btnMakeBill.setVisibility(View.VISIBLE);
            } else {
                btnMakeBill.setVisibility(View.GONE);
            }
            // The invoice number row is hidden unless the case for operate 2 below reveals it.
            invoiceNoLayout.setVisibility(View.GONE);
            if (1 == bean.getOperate()) {
                // The second setText replaces the first, so for operate 1 the state label ends up
                // blank.
                tvBillState.setText("待开票");
                tvBillState.setText("");
            } else if (2 == bean.getOperate()) {
                tvBillState.setText("已开票");
                // The invoiced label is red and underlined, and tapping it opens the record's
                // invoice URL through openPdf.
                tvBillState.setTextColor(context.getResources().getColor(R.color.public_red_light));
                tvBillState.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvBillState.getPaint().setAntiAlias(true);//抗锯齿
                invoiceNoLayout.setVisibility(View.VISIBLE);
                tvBillState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf(bean.getInvoiceUrl());
                    }
                });
            } else if (3 == bean.getOperate()) {
                tvBillState.setText("联系物业");
            }
            // Opens InvoicingActivity with the record id and an empty "type" extra.
            btnMakeBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InvoicingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("type", "");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Tapping anywhere on the row requests that record's details through request 1002.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetail(bean.getId());
                }
            });
            content.addView(view);
        }
    }

    /**
     * 打开PDF文件
     *
     * @param fileName 文件地址
     */
    private void openPdf(String fileName) {
        // The toast appears before the attempt, even when no app can open the link. A missing
        // handler only logs a warning, and the user sees nothing more. EXTRA_APPLICATION_ID
        // carries this app's package name with the VIEW intent.
        Toast.makeText(context, "正在打开，请稍等", Toast.LENGTH_SHORT).show();
        Uri path = Uri.parse(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, ContextUtil.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }

}
