/*
 * Drives a property-fee payment screen. It fetches the user's houses with request 1001 and a paged
 * list of fees owed with request 1000, then builds three nested levels of inflated views inside
 * the given container: fee groups, fee items, and memo detail lines. Loading starts with loadRoom,
 * whose reply picks the first house and calls loadData. Pull-to-refresh, load-more, the house
 * dialog, the bill-type dialog and the filter popup each reset or advance currentPage and call
 * loadData again. Checkbox state lives in view tags keyed by id_first, id_second and id_third, and
 * feeLists collects the ticked fees that are reported to the view through totalFee.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.main.activity.PayForPropertyFilterPopwin;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyComfirmActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertySaleBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayPropertyPresenter extends BasePresenterCompl implements IPayPropertyPresenter {
    /**
     * Carries request id 1000, the id that loadData passes to getParameter and that onCall and
     * showEmptyView match to handle the fee-list reply.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/property/fee/feeReceivedApp/appGetFeeReceivableList";
    /**
     * Carries request id 1001, which loadRoom sends with no body parameters; onCall matches this
     * id to parse the house list.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_room_url = "/property/fee/feeReceivedApp/appQueryFeeCondition";
    /**
     * Holds the last house id passed to loadData. It stays empty until a house is known, and
     * onRefresh uses that emptiness to decide whether to fetch the house list first.
     */
    private String house_id="";
    /**
     * Holds the raw date text last confirmed in the filter popup, so the next popup is built with
     * that value.
     */
    private String mons="";
    /**
     * Holds the house list from the 1001 reply. When it is non-empty, loadRoom(true) reuses it
     * instead of requesting again, and the house dialog's adapter is bound to it.
     */
    List<HouseMonPaymentListBean> list;
    /**
     * Both dialogs are created lazily and set back to null whenever they are dismissed, so the
     * next call builds them again.
     */
    Dialog showTypeDialog;
    Dialog showTypeSecondDialog;
    private Context context;
    private String date = "";
    private String orderByName = "accountingDate";
    /**
     * Saved by loadRoom so that the asynchronous 1001 reply knows whether to open the house picker
     * or load the first house on its own.
     */
    private boolean isClick;
    IPayPropertyView iPayPropertyView;
    LinearLayout content;
    TextView tvTypeSecond;
    /**
     * Holds the top-level group views in the container, which select_all and cancel_all walk. It
     * is cleared only on a page-1 rebuild and grows with each later page.
     */
    List<View> views = new ArrayList<>();
    /**
     * Holds the ticked fee items, kept free of duplicate ids by addData; the whole list is passed
     * to totalFee after every change.
     */
    List<PayPropertyBean.ObjectList.FeeList> feeLists = new ArrayList<>();
    List<PayPropertyBean.ObjectList> objectLists = new ArrayList<>();
    private PayForPropertyFilterPopwin popupWindow;
    /**
     * Holds every group loaded so far across pages, in display order; checkOrder scans it.
     */
    private ArrayList<PayPropertyBean.ObjectList> data_list = new ArrayList<>();
    /**
     * Page 1 means the reply replaces everything on screen; any higher page means the reply is
     * appended.
     */
    private int currentPage = 1;
    private int size = 10;
    /**
     * Set through init. Value 2 makes the checkboxes visible, and value 4 makes onCall parse the
     * reply as PayPropertySaleBean.
     */
    private int type=1;
    /**
     * Sent as subType and switched between "1" and "5" by the second dialog; checkOrder enforces
     * payment order only when it is "1".
     */
    String typeSecond="1";
    String checkIds = "";
    private String tip;
    XRefreshView xRefreshView;
    /**
     * initXrfreshView must run before any request finishes, because onAfter calls stopRefresh and
     * stopLoadMore on the stored refresh view.
     */
    public PayPropertyPresenter(Context _context, IPayPropertyView _iPayPropertyView, LinearLayout _content, TextView tvTypeSecond) {
        iPayPropertyView = _iPayPropertyView;
        content = _content;
        context = _context;
        this.tvTypeSecond=tvTypeSecond;
    }

    @Override
    public void init(int _type) {
        type=_type;
    }

    @Override
    public void showEmptyView(int idid) {
        // Only a failed fee-list request on its first page shows the empty state; a failure on a
        // later page keeps the rows already loaded.
        if(idid==1000){
            if(currentPage==1){
                iPayPropertyView.isEmptyView(null);
            }

        }

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView=xRefreshView;
        //设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        //设置是否自动加载更多
        xRefreshView.setAutoLoadMore(false);
        //设置内容固定
        xRefreshView.setPinnedContent(true);
        // The custom footer is hidden and set to GONE before it replaces the library's default, so
        // load-more shows no footer.
        xRefreshView.setMoveForHorizontal(true);
        CustomerFooter customerFooter = new CustomerFooter(context);
        customerFooter.show(false);
        customerFooter.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(customerFooter);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadRoom(boolean isClick) {
        this.isClick = isClick;
        // If houses are already cached and the user clicked, the picker opens at once. Otherwise a
        // 1001 request runs and onCall decides what to show.
        if (list != null && list.size() > 0 && isClick) {
            showTypeDialog();
        } else {
            Parameter parameter = getParameter(1001, this);
            AddRequestHeader.addHeaderParamer(parameter);
            OKHttpImple.getInstance().execute(parameter);
        }
    }

    @Override
    public void loadData(String _houed_id, String _orderbyID, String _date1) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Storing the id here is what later refreshes, load-more calls and the filter popup read
        // back.
        house_id=_houed_id;
        // An empty house id is left out of the body rather than sent as an empty string.
        if(!StringUtil.isEmpty(house_id)){
        parameter.addBodyParameter("houseId", house_id);
        }
        // Page number and page size go as strings; after one load-more they are "2" and "10".
        parameter.addBodyParameter("cur", ""+currentPage);
        parameter.addBodyParameter("size", ""+size);
        parameter.addBodyParameter("type", ""+type);
        parameter.addBodyParameter("subType", typeSecond);
        Log.e("TAG",new Gson().toJson(parameter.getBodyParameter()));
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void confirm(List<HouseFeeObjListBean> fee_list) {
            // The list is put into the bundle as Serializable, so its runtime type must be
            // serializable. billType passes the current sub-type to the confirmation screen.
            if (checkOrder(fee_list)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fee_list", (Serializable) fee_list);
                bundle.putString("billType", typeSecond);
                getToActivity(PayPropertyComfirmActivity.class, bundle);
            }
    }


    /**
     * No new-task flag is added, so the stored context is expected to be able to start activities
     * itself, such as an Activity.
     */
    public void getToActivity(Class<? extends BaseActivity> aclass, Bundle extras) {
        Intent intent = new Intent(context, aclass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void showFilter(View view) {
        // Any popup still showing is dismissed and dropped, so each call builds a fresh one from
        // the current house_id and mons.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PayForPropertyFilterPopwin(context, house_id,mons);
        popupWindow.setConfirmListener(confirmListener);
        popupWindow.setResetListener(resetListener);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public <T> void onCall(ResponseBean<T> res) {
        super.onCall(res);
        try {

            if (res.getId() == 1000) {

                List<PayPropertyBean.ObjectList> lis = null;
                // Type 4 replies have a different shape. Each entry becomes one group named by its
                // accounting date, holding a single fee named by its fee item.
                if(type==4){
                    String str=(String) res.getBean();
                    Gson gson=new Gson();
                    PayPropertySaleBean saleBean=gson.fromJson((String) res.getBean(),PayPropertySaleBean.class);
                    List<PayPropertySaleBean.ObjectListBean> list=saleBean.getObjectList();
                    if(list!=null){
                        lis=new ArrayList<PayPropertyBean.ObjectList>();
                        for(PayPropertySaleBean.ObjectListBean obj :list){
                            PayPropertyBean.ObjectList temp=new PayPropertyBean.ObjectList();
                            temp.objectName=obj.getAccountingDate();
                            PayPropertyBean.ObjectList.FeeList thisfeelist=new PayPropertyBean.ObjectList.FeeList();
                            thisfeelist.objectName=obj.getFeeItem();
                            // Only the first element of the entry's inner list is read, so that
                            // list needs at least one element. Otherwise the exception is dropped
                            // by the catch below and nothing changes.
                            PayPropertySaleBean.ObjectListBean.ListBean  listBean=(PayPropertySaleBean.ObjectListBean.ListBean) obj.getList().get(0);
                            // The memo is built in the label:value|label:value form that
                            // initThdList splits, giving three detail rows: amount before
                            // adjustment, amount after, and the adjustment itself.
                            thisfeelist.memo="调整前金额:"+"¥"+listBean.getAmountBefore()+"|"+"调整后金额:"+"¥"+listBean.getAmountAfter()+"|"+"调整额:¥"+listBean.getAdjustAmount();
                            List<PayPropertyBean.ObjectList.FeeList> tempfeelists=new ArrayList<PayPropertyBean.ObjectList.FeeList>();
                            tempfeelists.add(thisfeelist);
                            temp.feeList=tempfeelists;
                            lis.add(temp);
                        }
                        // An empty conversion is turned into null so that it takes the same
                        // empty-view path as a missing list.
                        if(lis.size()<=0){
                            lis=null;
                        }

                    }
                }else{
                    Gson gson=new Gson();
                    // Other types parse straight into PayPropertyBean, and objectList may come
                    // back null.
                    PayPropertyBean  bean=gson.fromJson((String) res.getBean(), new TypeToken<PayPropertyBean>(){}.getType());
                    lis=bean.objectList;
                }

                // Page 1 replaces all content; later pages append only the new groups. A null list
                // on a later page changes nothing.
                if (lis != null) {
                    if (currentPage == 1) {
                        updateData(lis);
                    } else {
                        loadData(lis);
                    }
                } else {
                    if(currentPage==1){
                        iPayPropertyView.isEmptyView(null);
                    }
                }
            }
            else if (res.getId() == 1001) {
                // The body is parsed as a JSON array before Gson reads it. Any exception in either
                // branch is caught at the end and dropped, leaving the screen as it was.
                if(!StringUtil.isEmpty(res.getBean().toString())){
                    JSONArray jsonArray = new JSONArray(res.getBean().toString());
                    Gson gs = new Gson();
                    list = gs.fromJson(jsonArray.toString(), new TypeToken<List<HouseMonPaymentListBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        // Without a click, as on first load or on a refresh with no house yet, the
                        // first house is loaded and its name shown in the header; a click opens
                        // the picker instead.
                        if (!isClick) {
                            loadData(list.get(0).id, orderByName, date);
                            iPayPropertyView.initheart(list.get(0).houseName);
                        } else {
                            showTypeDialog();
                        }
                    }
                }

            }

        } catch (Exception ig) {

        }
    }

    @Override
    public void onFalue(int id, ErrorBean err) {
        super.onFalue(id, err);
        // Only failures that carry an error object show a message.
        if (err != null) {
            iPayPropertyView.showErrmsg(err.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The view's start and end hooks fire for both request ids, so any loading indicator
        // covers house and fee requests alike.
        iPayPropertyView.onRequestStart();

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iPayPropertyView.onRequestEnd();
        // Both stop calls are made because this end hook cannot tell whether a refresh or a
        // load-more started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    /**
     * A new page 1 clears the view's total, the stored groups and the ticked fees before
     * rebuilding, so no selection carries over across a reload.
     */
    private void updateData(List<PayPropertyBean.ObjectList> mlist) {
        // Sending an empty list to totalFee resets the shown total along with the cleared
        // selection.
        iPayPropertyView.totalFee(new ArrayList<>());
        data_list.clear();
        feeLists.clear();
        if (mlist != null && mlist.size() > 0) {
            data_list.addAll(mlist);
        }
        // data_list was just refilled with mlist, so passing it here renders exactly the new page.
        initFirstList(data_list, false);
    }

    /**
     * This private overload takes a list, unlike the public three-argument loadData. It appends to
     * data_list and inflates only the new groups, without clearing what is shown.
     */
    private void loadData(List<PayPropertyBean.ObjectList> mlist) {
        data_list.addAll(mlist);
        initFirstList(mlist, true);
    }


    private void initFirstList(List<PayPropertyBean.ObjectList> mlist, boolean isPull) {
        // Only a rebuild clears the container, passes the new list to isEmptyView and resets
        // views; an append keeps the existing rows and their ticks.
        if (!isPull) {
            content.removeAllViews();
            iPayPropertyView.isEmptyView(mlist);
            views.clear();
        }
        for (int i = 0; i < mlist.size(); i++) {
            View first_view = LayoutInflater.from(context).inflate(R.layout.first_item, null);
            TextView first_name = (TextView) first_view.findViewById(R.id.item_name);
            final ImageView act_check = (ImageView) first_view.findViewById(R.id.act_check);
            // Checkboxes are shown only for type 2. INVISIBLE, rather than GONE, keeps the row
            // layout the same for other types.
            act_check.setVisibility(type==2?View.VISIBLE:View.INVISIBLE);
            // The id_second tag holds a checkbox's state as a boolean, true while ticked, and
            // select_change_img flips it.
            act_check.setTag(R.id.id_second, false);
            LinearLayout sec_content = (LinearLayout) first_view.findViewById(R.id.sec_content);
            PayPropertyBean.ObjectList bean = mlist.get(i);
            first_name.setText(bean.objectName);
            // The id_third tag keeps the group name, which item_select_all and item_cancel_all
            // pass on to addData and removeData.
            act_check.setTag(R.id.id_third, bean.objectName);
            // initSecList stores this group's item rows under the group checkbox's id_first tag,
            // which the select-all helpers read.
            initSecList(sec_content, act_check, bean.feeList, bean.objectName);
            act_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read before it flips. A ticked group untucks all its items and
                    // passes true to initAllCheck, and an unticked group ticks all its items.
                    boolean isSelectAll = (boolean) v.getTag(R.id.id_second);
                    select_change_img(isSelectAll, act_check);
                    if (isSelectAll) {
                        iPayPropertyView.initAllCheck(isSelectAll);
                        item_cancel_all(act_check);
                    } else {
                        item_select_all(act_check);
                    }
                }
            });
            views.add(first_view);
            content.addView(first_view);
        }
    }

    /**
     * The container parameter shadows the field of the same name, so rows go into the group's own
     * sec_content. The list must not be null.
     */
    private void initSecList(LinearLayout content, ImageView act_check1, List<PayPropertyBean.ObjectList.FeeList> list, final String objectName) {
        content.removeAllViews();

        List<View> seviews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View second_view = LayoutInflater.from(context).inflate(R.layout.sec_item, null);
            LinearLayout third_content = (LinearLayout) second_view.findViewById(R.id.thd_content);
            final ImageView img_switch = (ImageView) second_view.findViewById(R.id.img_switch);
            TextView name = (TextView) second_view.findViewById(R.id.item_name);
            TextView fee = (TextView) second_view.findViewById(R.id.fee);
            TextView tvRmb = (TextView) second_view.findViewById(R.id.tv_rmb);
            final ImageView act_check = (ImageView) second_view.findViewById(R.id.act_check);
            act_check.setVisibility(type==2?View.VISIBLE:View.INVISIBLE);

            final PayPropertyBean.ObjectList.FeeList feeList = list.get(i);
            name.setText(feeList.objectName);
            // The amount must parse as a double. When it is empty, both the amount and its
            // currency label stay blank.
            if(!TextUtils.isEmpty(feeList.amount)){
                tvRmb.setVisibility(View.VISIBLE);
                fee.setText(ArithUtil.formate2(Double.valueOf(feeList.amount)));
            }else{
                tvRmb.setVisibility(View.GONE);
            }

            // The id_first tag on the arrow holds whether the details are expanded; every row
            // starts collapsed with a right-pointing arrow.
            img_switch.setTag(R.id.id_first, false);
            third_content.setVisibility(View.GONE);
            img_switch.setImageResource(R.drawable.comm_icon_arrow_right);
            if (!StringUtil.isEmpty(feeList.memo)) {
                // split takes a regex, so the pipe is escaped to split on a literal pipe
                // character.
                initThdList(third_content, feeList.memo.split("\\|"));
            }
            // The item checkbox's id_first tag holds its FeeList, so group-level selection can
            // reach the fee through the row view.
            act_check.setTag(R.id.id_first, feeList);
            img_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean is_show_thd = (boolean) img_switch.getTag(R.id.id_first);
                    img_switch.setTag(R.id.id_first, !is_show_thd);
                    if (is_show_thd) {
                        third_content.setVisibility(View.GONE);
                        img_switch.setImageResource(R.drawable.comm_icon_arrow_right);
                    } else {
                        third_content.setVisibility(View.VISIBLE);
                        img_switch.setImageResource(R.drawable.comm_icon_arrow_down);
                    }
                }
            });
            act_check.setTag(R.id.id_second, false);
            act_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking one item also unticks its group and passes true to initAllCheck.
                    // Ticking an item never ticks the group, even when all of its siblings are
                    // ticked.
                    boolean hasc = (boolean) v.getTag(R.id.id_second);

                    select_change_img(hasc, act_check);
                    if (hasc) {
                        select_change_img(hasc, act_check1);
                        iPayPropertyView.initAllCheck(hasc);
                        removeData(feeList, objectName);
                    } else {
                        addData(feeList, objectName);
                    }
                }
            });


            seviews.add(second_view);
            content.addView(second_view);
        }
        // Setting this tag is what links the group checkbox to its rows for item_select_all and
        // item_cancel_all.
        act_check1.setTag(R.id.id_first, seviews);
    }


    private void initThdList(LinearLayout content, String[] ds) {
        content.removeAllViews();
        for (int i = 0; i < ds.length; i++) {
            View third_view = LayoutInflater.from(context).inflate(R.layout.thd_item, null);
            TextView name = (TextView) third_view.findViewById(R.id.item_name);
            TextView item_value = (TextView) third_view.findViewById(R.id.item_value);
            // A limit of 2 keeps any later colons inside the value, so "a:b:c" shows "a" and
            // "b:c". Each part needs at least one colon, or strings[1] is out of range.
            String[] strings = ds[i].split(":", 2);
            name.setText(strings[0]);
            item_value.setText(strings[1]);
            content.addView(third_view);
        }
    }

    /**
     * Ticks every item row of one group and adds each fee. Because addData skips ids already
     * present, items that were already ticked are not counted twice.
     */
    private void item_select_all(ImageView act_check) {
        List<View> views = (List<View>) act_check.getTag(R.id.id_first);
        String objectName = (String) act_check.getTag(R.id.id_third);
        if (views != null) {
            for (View itemView : views) {
                ImageView act_check1 = (ImageView) itemView.findViewById(R.id.act_check);
                PayPropertyBean.ObjectList.FeeList feeList = (PayPropertyBean.ObjectList.FeeList) act_check1.getTag(R.id.id_first);
                select_change_img(false, act_check1);
                addData(feeList, objectName);
            }
        }
    }

    /**
     * Unticks every item row of one group and removes each fee from the selection.
     */
    private void item_cancel_all(ImageView act_check) {
        List<View> views = (List<View>) act_check.getTag(R.id.id_first);
        String objectName = (String) act_check.getTag(R.id.id_third);
        if (views != null) {
            for (View itemView : views) {
                ImageView act_check1 = (ImageView) itemView.findViewById(R.id.act_check);
                PayPropertyBean.ObjectList.FeeList feeList = (PayPropertyBean.ObjectList.FeeList) act_check1.getTag(R.id.id_first);
                select_change_img(true, act_check1);
                removeData(feeList, objectName);
            }
        }
    }

    /**
     * Clears the check flag on the matching fee in objectLists, matched by group name and fee id,
     * then drops the fee from feeLists and reports the remaining list.
     */
    private void removeData(PayPropertyBean.ObjectList.FeeList feeList, String objectName) {
        if (objectLists != null) {
            for (int i = 0; i < objectLists.size(); i++) {
                if (objectName.equals(objectLists.get(i).objectName)) {
                    if (objectLists.get(i).feeList != null) {
                        for (int j = 0; j < objectLists.get(i).feeList.size(); j++) {
                            if (objectLists.get(i).feeList.get(j).id.equals(feeList.id)) {
                                objectLists.get(i).feeList.get(j).check = false;
                            }
                        }
                    }
                }
            }
        }
        if (feeLists != null) {
            for (int i = 0; i<feeLists.size(); i++) {
                if (feeLists.get(i).id.equals(feeList.id)) {
                    feeLists.remove(feeList);
                }
            }
            iPayPropertyView.totalFee(feeLists);
        }
    }

    /**
     * Sets the matching check flag and appends the fee only if no entry has the same id. For
     * example, with A and B ticked, ticking the group holding A, B and C adds only C.
     */
    private void addData(PayPropertyBean.ObjectList.FeeList feeList, String objectName) {
        if (objectLists != null) {
            for (int i = 0; i < objectLists.size(); i++) {
                if (objectName.equals(objectLists.get(i).objectName)) {
                    if (objectLists.get(i).feeList != null) {
                        for (int j = 0; j < objectLists.get(i).feeList.size(); j++) {
                            if (objectLists.get(i).feeList.get(j).id.equals(feeList.id)) {
                                objectLists.get(i).feeList.get(j).check = true;
                            }
                        }
                    }
                }
            }

        }

        if (feeLists != null) {
            boolean isadd = true;
            for (int i = 0; i < feeLists.size(); i++) {
                if (feeLists.get(i).id.equals(feeList.id)) {
                    isadd = false;
                }
            }
            if (isadd)
                feeLists.add(feeList);
            iPayPropertyView.totalFee(feeLists);
        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {

            // With no house yet, a refresh fetches the house list with isClick false, so the first
            // house loads on its own. Otherwise the page restarts at 1 and the container is
            // cleared at once.
            if(StringUtil.isEmpty(house_id)){
                loadRoom(false);
            }else{
                currentPage = 1;
                content.removeAllViews();
                loadData(house_id, orderByName, date);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is advanced before the request, so onCall sees a page above 1 and appends.
            currentPage += 1;
            loadData(house_id, orderByName, date);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    private PayForPropertyFilterPopwin.ConfirmListener confirmListener = new PayForPropertyFilterPopwin.ConfirmListener() {
        @Override
        public void confirm(String houseTxt, String dateTxt) {
            // Turns text such as year年month月 into year-month. mons keeps the raw text even when
            // the house text is empty and nothing reloads.
            String tempdate=dateTxt.replace("年","-").replace("月","");
            mons=dateTxt;
            if(!StringUtil.isEmpty(houseTxt)){
                currentPage = 1;
                loadData(houseTxt, orderByName, tempdate);
            }
        }
    };
    private PayForPropertyFilterPopwin.ResetListener resetListener=new PayForPropertyFilterPopwin.ResetListener() {
        @Override
        public void reset() {

        }
    };

    @Override
    public void showErrorMsg(int id, ErrorBean err) {

    }

    @Override
    public void select_all() {
        // Marks every group ticked and ticks all of their items, which fills feeLists with every
        // loaded fee.
        if (views != null) {
            for (View v : views) {
                ImageView act_check = (ImageView) v.findViewById(R.id.act_check);
                select_change_img(false, act_check);
                item_select_all(act_check);
            }
        }
    }

    @Override
    public void cancel_all() {
        // Marks every group unticked and removes every item's fee from feeLists.
        if (views != null) {
            for (View v : views) {
                ImageView act_check = (ImageView) v.findViewById(R.id.act_check);
                select_change_img(true, act_check);
                item_cancel_all(act_check);
            }

        }
    }

    @Override
    public void select_change_img(boolean isSelectAll, ImageView act_check) {
        if (!isSelectAll) {
            act_check.setImageResource(R.drawable.ad_pay_ico_sel_no);
            act_check.setTag(R.id.id_second, true);
        } else {
            act_check.setImageResource(R.drawable.ad_pay_ico_sel_off);
            act_check.setTag(R.id.id_second, false);
        }
    }



    /**
     * 显示选择房屋对话框
     */
    @Override
    public void showTypeDialog() {
        // The layout is inflated on every call but used only when the dialog is built. A cached
        // dialog is simply shown again.
        View view = LayoutInflater.from(context).inflate(R.layout.fee_select_list_item, null);
        if (showTypeDialog == null) {
            showTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showTypeDialog.setContentView(view, layoutParams);
            showTypeDialog.setCanceledOnTouchOutside(true); // 设置使得属性框可以点击边界处取消
            RecyclerView recyclerView = (RecyclerView) showTypeDialog.findViewById(R.id.recyclerView);
            TextView cancel = (TextView) showTypeDialog.findViewById(R.id.cancel);
            LinearLayoutManager layoutManager_threetype = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager_threetype);
            // The adapter is bound to the house list as it stood when the dialog was built;
            // dismissal nulls the dialog, so the next open binds again.
            CommonAdapter<HouseMonPaymentListBean> customerTypeAdapter = new CommonAdapter<HouseMonPaymentListBean>(context, R.layout.item_single_string, list) {
                @Override
                protected void convert(ViewHolder holder, HouseMonPaymentListBean s, int i) {
                    holder.setText(R.id.tv_name, s.houseName);

                }
            };
            recyclerView.setAdapter(customerTypeAdapter);
            customerTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Picking a house restarts at page 1, resets the total and shows the house
                    // name. loadData also stores the new id in house_id.
                    currentPage = 1;
                    loadData(list.get(position).id, null, null);
                    iPayPropertyView.totalFee(new ArrayList<>());
                    iPayPropertyView.initheart(list.get(position).houseName);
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


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showTypeDialog != null) {
                        showTypeDialog.dismiss();
                        showTypeDialog = null;
                    }
                }
            });

            // 获取窗口的属性
            Window window = showTypeDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog spans 90% of the screen width and sits at the bottom; on a
            // 1080-pixel-wide screen it is 972 pixels wide.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            wl.width = width;
            wl.gravity = Gravity.BOTTOM;
            // 设置窗口的属性
            window.setAttributes(wl);


        }
        showTypeDialog.show();
    }

    @Override
    public void showSecondTypeDialog() {
        // The list holds two fixed options whose ids, "1" and "5", become typeSecond and are sent
        // as subType.
        List<ItemBean> list=new ArrayList<ItemBean>();
        ItemBean temp=new ItemBean("1","应收类");
        list.add(temp);
        ItemBean temp1=new ItemBean("5","押金类");
        list.add(temp1);
        View view = LayoutInflater.from(context).inflate(R.layout.fee_select_list_item, null);
        // The title is set on a freshly inflated view, which is only used when the dialog is built
        // on this call.
        TextView tvType= (TextView) view.findViewById(R.id.type);
        tvType.setText("请选择类型");
        if (showTypeSecondDialog == null) {
            showTypeSecondDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showTypeSecondDialog.setContentView(view, layoutParams);
            showTypeSecondDialog.setCanceledOnTouchOutside(true); // 设置使得属性框可以点击边界处取消
            RecyclerView recyclerView = (RecyclerView) showTypeSecondDialog.findViewById(R.id.recyclerView);
            TextView cancel = (TextView) showTypeSecondDialog.findViewById(R.id.cancel);
            LinearLayoutManager layoutManager_threetype = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager_threetype);
            CommonAdapter<ItemBean> customerTypeAdapter = new CommonAdapter<ItemBean>(context, R.layout.item_single_string, list) {
                @Override
                protected void convert(ViewHolder holder, ItemBean s, int i) {
                    holder.setText(R.id.tv_name, s.getName());

                }
            };
            recyclerView.setAdapter(customerTypeAdapter);
            customerTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Picking an option updates the label and subType, resets the total, and
                    // reloads page 1 for the current house.
                    tvTypeSecond.setText(list.get(position).getName());
                    typeSecond=list.get(position).getId();
                    iPayPropertyView.totalFee(new ArrayList<>());
                    currentPage = 1;
                    loadData(house_id, null, null);
                    if (showTypeSecondDialog != null) {
                        showTypeSecondDialog.dismiss();
                        showTypeSecondDialog = null;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showTypeSecondDialog != null) {
                        showTypeSecondDialog.dismiss();
                        showTypeSecondDialog = null;
                    }
                }
            });

            // 获取窗口的属性
            Window window = showTypeSecondDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            wl.width = width;
            wl.gravity = Gravity.BOTTOM;
            // 设置窗口的属性
            window.setAttributes(wl);


        }
        showTypeSecondDialog.show();

    }

    /**
     * Joins the selected object ids with commas, then walks the fees of data_list in display
     * order. Once an unselected fee has been seen, any later selected fee marks the order as
     * broken. For example, with fees A, B and C, selecting only B is rejected, while selecting A
     * and B is accepted. The rejection applies only when typeSecond is "1".
     */
    private boolean checkOrder(List<HouseFeeObjListBean> fee_list) {
        if(data_list==null){
            iPayPropertyView.showErrmsg("请先选择要缴纳的费用");
            return false;
        }
        String ids="";
        for (HouseFeeObjListBean s : fee_list) {
            ids += s.objectId+",";
        }
        boolean signle=false;
        boolean signs=false;
        for (int i = 0; i < data_list.size(); i++) {

            List<PayPropertyBean.ObjectList.FeeList> list= data_list.get(i).feeList;
            for(int j=0;j<list.size();j++){
                if(ids.contains(list.get(j).id)){
                    if(signs){
                        signle=true;
                        break;
                    }

                }else{
                    signs=true;
                }
            }
        }
        if(signle&&"1".equals(typeSecond)){
            iPayPropertyView.showErrmsg("请按顺序缴纳费用");
            return false;
        }else{
            return true;
        }

    }

    private boolean check() {
        if ("accountingDate".equals(orderByName)) {

            if (objectLists != null) {
                for (int i = 0; i < objectLists.size(); i++) {
                    for (int j = 0; j < objectLists.get(i).feeList.size(); j++) {
                        if (objectLists.get(i).feeList.get(j).check) {
                            for (int k = 0; k < objectLists.size(); k++) {
                                if (objectLists.get(i).objectName.compareTo(objectLists.get(k).objectName) > 0) {
                                    for (int p = 0; p < objectLists.get(k).feeList.size(); p++) {
                                        if (objectLists.get(k).feeList.get(p).objectName.equals(objectLists.get(i).feeList.get(j).objectName)) {
                                            if (!objectLists.get(k).feeList.get(p).check) {
                                                tip = objectLists.get(k).feeList.get(p).objectName;
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


            }
        } else {
            if (objectLists != null) {
                for (int i = 0; i < objectLists.size(); i++) {
                    for (int j = 0; j < objectLists.get(i).feeList.size(); j++) {
                        if (objectLists.get(i).feeList.get(j).check) {
                            for (int k = 0; k < objectLists.get(i).feeList.size(); k++) {
                                if (objectLists.get(i).feeList.get(j).objectName.compareTo(objectLists.get(i).feeList.get(k).objectName) > 0) {
                                    if (!objectLists.get(i).feeList.get(k).check) {
                                        tip = objectLists.get(i).objectName;
                                        return false;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }


            }
        }
        return true;
    }



}
