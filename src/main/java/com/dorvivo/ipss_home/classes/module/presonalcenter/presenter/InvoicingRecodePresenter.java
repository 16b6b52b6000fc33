/*
 * Shows a room's invoice records page by page, using three POST requests whose answers all come
 * back through onCall, told apart by the id in each field's annotations. loadData() first settles
 * a room: with no room id it fetches the room list, picks the first room and then asks for page 1
 * of invoices. Choosing a room in the bottom dialog sets the room and starts again at page 1. The
 * shared counter cur drives paging: refresh resets it to 1, load-more raises it, and a failed
 * invoice request lowers it back. Page 1 replaces data_list and later pages append to it; every
 * row is then rebuilt in the content layout, and tapping a row opens its URL.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoicingRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoicingRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoicingRecodePresenter;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InvoicingRecodePresenter extends BasePresenterCompl implements IInvoicingRecodePresenter {
    /**
     * Requests and responses for this endpoint are matched by id 1000, the value passed to
     * getParameter and checked in onCall and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/property/fee/feeReceivedApp/getInvoiceInfoByRoomId";
    /**
     * Id 1001 returns the room list that onCall stores in list.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_room_url = "/property/fee/feeReceivedApp/appQueryFeeCondition";

    /**
     * Id 1002 returns detail records, which onCall passes to getDetialSuccess.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String url_detail_data = "/property/fee/feeReceivedApp/getFeeReceivedDetail";
    private IInvoicingRecodeView iInvoicingRecodeView;
    private LinearLayout content;
    private Context context;
    /**
     * While this is empty no room is chosen, so loadData() fetches the rooms instead of invoices.
     */
    private String house_id = "";
    private String billType;
    /**
     * 1-based page number shared by loadData, onCall and onFalue; cur == 1 decides whether a
     * response replaces the rows or appends to them.
     */
    private int cur = 1;
    private ArrayList<InvoicingRecodeBean> data_list = new ArrayList<>();
    private XRefreshView xRefreshView;//自定义的上拉下拉刷新控件
    /**
     * Read when the room list arrives: true opens the picker dialog, false selects the first room
     * on its own.
     */
    private boolean isClick;//是否是点击房屋列表
    /**
     * Rooms from the last 1001 response, kept even when empty; loadRoom reuses them to skip a
     * request.
     */
    List<HouseMonPaymentListBean> list;
    /**
     * Built on first use and set back to null on each dismiss, so the next showTypeDialog call
     * builds a new one over the current list.
     */
    Dialog showTypeDialog;

    public InvoicingRecodePresenter(IInvoicingRecodeView iInvoicingRecodeView, Context context, LinearLayout content) {
        this.iInvoicingRecodeView = iInvoicingRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void init(String type) {
        // Only stores the type; no request is sent until a load method runs.
        this.billType = type;
    }

    @Override
    public void showEmptyView(int id) {
        // The empty view is shown only on the first page, so a later empty page keeps the rows
        // already shown.
        if (cur == 1) {
            iInvoicingRecodeView.isEmptyView(null);
        }

    }


    @Override
    public void initXrfreshView(XRefreshView mBill_xfresh) {
        this.xRefreshView = mBill_xfresh;
        //下拉刷新支持
        xRefreshView.setPullRefreshEnable(true);
        //上拉加载支持
        xRefreshView.setPullLoadEnable(true);
        //自动加载更多
        xRefreshView.setAutoLoadMore(false);
        // The listener below makes refresh call loadData() and load-more raise cur before calling
        // loadData(billType).
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    @Override
    public void loadData(String billType) {
        this.billType = billType;
        // The response returns to onCall under id 1000; cur is not changed here, so callers set it
        // first.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("roomId",house_id);
        parameter.addBodyParameter("invoiceAppType",billType);
        parameter.addBodyParameter("cur", cur + "");
        // The offset is cur times 5, so page 3 sends cur 3 and offset 15.
        parameter.addBodyParameter("offset ", cur * 5 + "");
        parameter.addBodyParameter("orderByType", "desc");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getDetail(String id) {
        // The result arrives in onCall under id 1002 and goes to getDetialSuccess, or to an error
        // message if the list is empty.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }


    //房屋列表已加载且为点击时直接显示选择框，否则请求房屋列表
    @Override
    public void loadRoom(boolean isClick) {
        this.isClick = isClick;
        // The dialog opens straight away only if rooms are cached and the call came from a click;
        // otherwise request 1001 is sent, and its handler reads the isClick stored above.
        if (list != null && list.size() > 0 && isClick) {
            showTypeDialog();
        } else {
            Parameter parameter = getParameter(1001, this);
            AddRequestHeader.addHeaderParamer(parameter);
            OKHttpImple.getInstance().execute(parameter);
        }
    }

    @Override
    public void loadData() {
        // With no room, rooms are loaded with isClick false, so the first room is chosen and its
        // page 1 is then requested.
        if (StringUtil.isEmpty(house_id)) {
            loadRoom(false);
        } else {
            // Going back to page 1 makes the response replace the rows instead of appending to
            // them.
            cur = 1;
            loadData(billType);
        }

    }

    /**
     * 显示房屋选择dialog
     */
    @Override
    public void showTypeDialog() {
        // The view is inflated on every call but attached only when a new dialog is built.
        View view = LayoutInflater.from(context).inflate(R.layout.fee_select_list_item, null);
        // An existing dialog is shown again as it is, with the adapter it was built with.
        if (showTypeDialog == null) {
            showTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            showTypeDialog.setContentView(view, params);
            showTypeDialog.setCanceledOnTouchOutside(true);
            RecyclerView recyclerView = showTypeDialog.findViewById(R.id.recyclerView);
            TextView cancel = showTypeDialog.findViewById(R.id.cancel);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter is bound to the list held at build time.
            CommonAdapter<HouseMonPaymentListBean> adapter = new CommonAdapter<HouseMonPaymentListBean>(context, R.layout.item_single_string, list) {
                @Override
                protected void convert(ViewHolder holder, HouseMonPaymentListBean bean, int position) {
                    holder.setText(R.id.tv_name, bean.houseName);
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Changing room starts again on the first page.
                    house_id = list.get(position).id;
                    cur = 1;
                    loadData(billType);
                    // The header shows the chosen room's name once the page-1 request has gone
                    // out.
                    iInvoicingRecodeView.initheart(list.get(position).houseName);
                    if (showTypeDialog != null) {
                        showTypeDialog.dismiss();
                        // Clearing the field makes the next showTypeDialog call build a new
                        // dialog.
                        showTypeDialog = null;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }


            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTypeDialog != null) {
                        showTypeDialog.dismiss();
                        showTypeDialog = null;
                    }
                }
            });
            Window dialogWindow = showTypeDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
            // The width is 90% of the screen, so a 1080 px screen gives 972 px; the dialog sits at
            // the bottom.
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);     //设置生效
        }
        showTypeDialog.show();
    }


    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        Log.e("tag", "-onCall.getId()----2------" + bean.getId());
        // Any exception while handling a response, such as malformed JSON, is logged in the catch
        // below and nothing else happens, so the view keeps whatever it already showed.
        try {
            Log.e("tag", "-onCall.getId()----------" + bean.getId());
            if (bean.getId() == 1000) {//查询发票
                String str = (String) bean.getBean();
                Log.e("tag", "-str----------" + str);
                if (!StringUtil.isEmpty(str)) {
                    Gson gson = new Gson();
                    ArrayList<InvoicingRecodeBean> list = gson.fromJson(str, new TypeToken<ArrayList<InvoicingRecodeBean>>() {
                    }.getType());
                    if (list != null) {
                        // Page 1 replaces the list; any later page is added after the rows already
                        // shown.
                        if (cur == 1) {
                            Log.e("tag", "-1----------");
                            updateData(list);
                        } else {
                            addData(list);
                            Log.e("tag", "-2----------");
                        }
                    } else {
                        // A body that parses to null clears the view only on the first page.
                        if (cur == 1) {
                            iInvoicingRecodeView.isEmptyView(null);
                        }
                    }
                }
            } else if (bean.getId() == 1001) {//所属房屋
                if (!StringUtil.isEmpty(bean.getBean().toString())) {
                    // The body goes through JSONArray first, so a body that is not a JSON array
                    // throws here and lands in the catch.
                    JSONArray data = new JSONArray(bean.getBean().toString());
                    Gson gson = new Gson();
                    List<HouseMonPaymentListBean> list = gson.fromJson(data.toString(), new TypeToken<List<HouseMonPaymentListBean>>() {
                    }.getType());
                    this.list = list;
                    if (list != null && list.size() > 0) {
                        Log.e("tag", "-3----------" + isClick);
                        // Without a click the first room is chosen on its own: its invoices are
                        // requested and its name set as the header.
                        if (!isClick) {
                            house_id = this.list.get(0).id;
                            loadData(billType);
                            iInvoicingRecodeView.initheart(this.list.get(0).houseName);
                        } else {
                            showTypeDialog();
                        }

                    }
                }

            } else if (bean.getId() == 1002) {//往来记录
                String str = (String) bean.getBean();
                if (!StringUtil.isEmpty(str)) {
                    Gson gson = new Gson();
                    ArrayList<InvoicingRecodeBean> list = gson.fromJson(str, new TypeToken<ArrayList<InvoicingRecodeBean>>() {
                    }.getType());
                    // An empty or null detail list is shown to the user as an error message
                    // instead of being passed on.
                    if (list != null && list.size() > 0) {
                        iInvoicingRecodeView.getDetialSuccess(list);
                    } else {
                        iInvoicingRecodeView.showErroeMsg("返回数据为空");
                    }

                }
            }

        } catch (Exception e) {
            Log.e("tag", "-onCall.e()----------" + e);
        }
    }


    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Only the invoice request rolls back, and only past page 1. A failed load-more for page 4
        // returns cur to 3, so the next load-more asks for page 4 again.
        if (id == 1000 && cur > 1) {
            cur--;
        }
        if (errorBean != null) {
            // Errors with code 5 are not shown to the user; every other error message is shown.
            if (errorBean.getErrorCode() != 5) {
                iInvoicingRecodeView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iInvoicingRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both indicators stop after every request, whatever its id; initXrfreshView must have run
        // before any request finishes, because xRefreshView is used here without a check.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iInvoicingRecodeView.onRequestEnd();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh goes through loadData(), which resets cur to 1, or loads rooms first if none
            // is chosen.
            loadData();
        }

        @Override
        public void onLoadMore(boolean b) {
            // The page number advances before the request and is rolled back if it fails.
            cur++;
            loadData(billType);
        }

        @Override
        public void onRelease(float v) {
        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    private void updateData(ArrayList<InvoicingRecodeBean> list) {
        // This keeps the parsed list itself, so later pages from addData append to it.
        data_list = list;
        if (data_list != null) {
            initList(data_list);
        }
    }

    private void addData(ArrayList<InvoicingRecodeBean> list) {
        // Load-more adds the next page after the rows already shown.
        data_list.addAll(list);
        if (data_list != null) {
            initList(data_list);
        }

    }

    private void initList(ArrayList<InvoicingRecodeBean> records) {
        // All rows are removed and the whole list is rebuilt each time; the view receives the
        // records to decide whether to show its empty state.
        content.removeAllViews();
        iInvoicingRecodeView.isEmptyView(records);
        for (int i = 0; i < records.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invoicing_record, null);
            TextView tv_createdDate = view.findViewById(R.id.tv_createdDate);
            TextView tv_url = view.findViewById(R.id.tv_url);
            TextView tv_invoiceNo = view.findViewById(R.id.tv_invoiceNo);
            TextView tv_feeItemName = view.findViewById(R.id.tv_feeItemName);
            TextView tv_aumont = view.findViewById(R.id.tv_aumont);
            final InvoicingRecodeBean record = records.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createdDate must be an epoch-millisecond string; a value that won't parse throws out
            // of this loop to onCall's catch, leaving the rows already added in place.
            String times = sdf.format(Long.parseLong(record.getCreatedDate()));
            tv_createdDate.setText(times);
            tv_url.setText(record.getUrl());
            tv_invoiceNo.setText(record.getInvoiceNo());
            tv_feeItemName.setText(record.getFeeItemName());
            tv_aumont.setText(record.getAmount() + "元");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // record is final, so each row's listener keeps its own URL.
                    openPdf(record.getUrl());
                }
            });
            content.addView(view);
        }
    }


    private void openPdf(String link) {
        Toast.makeText(context, "正在打开，请稍等", Toast.LENGTH_SHORT).show();
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the app's package as the application id lets a browser reuse one window for
        // links from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, ContextUtil.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

}
