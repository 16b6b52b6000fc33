/*
 * Fetches a filtered, paged list of car reservations and shows each one as a clickable row in a
 * LinearLayout. initXrfreshView stores the refresh view, the status and date filters and the
 * starting page. getPaymentHistory sends these with every request as offset, limit,
 * createdStartDate, createdEndDate and examineStatus. onCall parses the JSON array, replaces
 * data_list on page 1 or appends to it otherwise, and then redraws all rows. Tapping a row opens
 * CarMakeAnAppointmentDetailActivity with that item's id. onAfter stops the refresh view's
 * indicators, so it depends on initXrfreshView having stored that view.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.CarMakeAnAppointmentDetailActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICarMakeAnAppointmentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICarMakeAnAppointmentHistoryPresenter;

import java.util.ArrayList;

public class CarMakeAnAppointmentHistoryPresenter extends BasePresenterCompl implements ICarMakeAnAppointmentHistoryPresenter {
    private Context context;
    private ICarMakeAnAppointmentHistoryView iCarMakeAnAppointmentHistoryView;
    /**
     * Set only in initXrfreshView; onAfter calls methods on it, so initXrfreshView has to run
     * before any request finishes.
     */
    private XRefreshView xRefreshView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_code_history = "/comm/carAppReservation/getCarReservationYZListData";
    /**
     * Filters start empty and are sent as empty strings until initXrfreshView replaces them.
     */
    String  sTime = "",eTime = "",state="";


    /**
     * Holds every item loaded so far; it is cleared only when a page-1 response arrives.
     */
    private ArrayList<CarMakeAnAppointmentHistoryItem> data_list = new ArrayList<>();

    private LinearLayout content;
    private int page_no = 1;
    private int page_size = 10;

    public CarMakeAnAppointmentHistoryPresenter(ICarMakeAnAppointmentHistoryView iCarMakeAnAppointmentHistoryView,
                                                Context context, LinearLayout content){
        this.iCarMakeAnAppointmentHistoryView = iCarMakeAnAppointmentHistoryView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {
        iCarMakeAnAppointmentHistoryView.showMessage(bean.getErrorMessage());
    }

    @Override
    public void getPaymentHistory() {
        Parameter parameter = getParameter(1000, this);
        // offset carries the page number itself, not an item count: page 3 sends offset=3 with
        // limit=10.
        parameter.addBodyParameter("offset",page_no+"");
        parameter.addBodyParameter("limit",page_size+"");

        // Concatenating with "" turns a null filter into the text "null" instead of leaving it
        // out.
        parameter.addBodyParameter("createdStartDate",sTime+"");
        parameter.addBodyParameter("createdEndDate",eTime+"");

        parameter.addBodyParameter("examineStatus",state+"");

        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**********下拉加载*********/
    @Override
    public void initXrfreshView(XRefreshView xRefreshView, String states, String timeStart, String timeEnd, int page) {
        // The given page sets the starting page_no, which decides whether the first response
        // replaces or appends.
        this.xRefreshView = xRefreshView;
        state = states;
        sTime =timeStart;
        eTime = timeEnd;
        page_no = page;

        // Only pull-to-refresh is turned on; pull-load and auto-load are off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Reset before the request so the response replaces data_list; the stored filters are
            // sent again unchanged.
            page_no = 1;
            getPaymentHistory();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Advanced before the request so the response is appended; page_no is not rolled back
            // if the request fails.
            page_no += 1;
            getPaymentHistory();
        }

        @Override
        public void onRelease(float direction) {

        }
        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    };


    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        switch ((int) responseBean.getId()) {
            case 1000:  //车辆预约历史
                // The bean is the raw JSON array text; an empty body returns early and leaves the
                // rows as they were.
                String response = (String) responseBean.getBean();
                if(StringUtil.isEmpty(response)){
                    return;
                }
                // The TypeToken keeps the element type so Gson builds
                // CarMakeAnAppointmentHistoryItem objects; a JSON null body yields null and is
                // ignored below.
                ArrayList<CarMakeAnAppointmentHistoryItem> list = new Gson().fromJson(response, new TypeToken<ArrayList<CarMakeAnAppointmentHistoryItem>>() {
                }.getType());
                if (list == null) {
                    return;
                }
                // page_no is read when the response arrives, so the latest refresh or load-more
                // decides whether to replace or append.
                if (page_no == 1) {
                    updateData(list);
                } else {
                    loadData(list);
                }
                break;
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The view's start callback fires after the base onBefore for each request.
        iCarMakeAnAppointmentHistoryView.onRequestStart();
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both indicators are stopped whichever gesture started the request, and this runs after
        // success or failure alike, as far as the base class calls onAfter.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();

        iCarMakeAnAppointmentHistoryView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }


    private void updateData(ArrayList<CarMakeAnAppointmentHistoryItem> list) {
        // Clearing first makes page 1 a full replacement; an empty list still redraws, leaving no
        // rows.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initAppointList(content, data_list);
    }

    private void loadData(ArrayList<CarMakeAnAppointmentHistoryItem> list) {
        // onCall has already rejected a null list, so addAll gets a non-null argument here.
        data_list.addAll(list);
        initAppointList(content, data_list);
    }

    //请求到的数据集合
    private void initAppointList(LinearLayout content, final ArrayList<CarMakeAnAppointmentHistoryItem> list) {
        // Every call rebuilds all rows from the whole accumulated list, not just the new page.
        content.removeAllViews();
        // The whole list, even when empty, is handed to the view, which decides how to show the
        // no-data state.
        iCarMakeAnAppointmentHistoryView.isNoData(list);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_make_an_appointment_history, null);
            TextView reservationReasonTxt = (TextView) view.findViewById(R.id.reservationReasonTxt);
            TextView reservationNameTxt = (TextView) view.findViewById(R.id.reservationNameTxt);
            TextView channelNumberTxt = (TextView) view.findViewById(R.id.channelNumberTxt);
            TextView numberPlateTxt = (TextView) view.findViewById(R.id.numberPlateTxt);
            TextView reservationPhoneNumberTxt = (TextView) view.findViewById(R.id.reservationPhoneNumberTxt);
            TextView reservationStartDateTxt = (TextView) view.findViewById(R.id.reservationStartDateTxt);

            final CarMakeAnAppointmentHistoryItem bean = list.get(i);
            reservationReasonTxt.setText(bean.getReservationReason());
            reservationNameTxt.setText(bean.getReservationName());
            channelNumberTxt.setText(bean.getChannelNumber());
            numberPlateTxt.setText(bean.getNumberPlate());
            String reservationStartDateTxtStr = "";
            // The start date is a numeric string; a null or empty value leaves the field blank,
            // and a non-numeric value makes Long.parseLong throw, which stops the remaining rows
            // from being built.
            if(bean.getReservationStartDate() != null&& !"".equals(bean.getReservationStartDate())){
                reservationStartDateTxtStr = DateUtils.getCurrentDateDetailHHmmss(Long.parseLong(bean.getReservationStartDate()));
            }
            reservationStartDateTxt.setText(reservationStartDateTxtStr);
            reservationPhoneNumberTxt.setText(bean.getReservationPhoneNumber());
            content.addView(view);
            // The listener captures this row's final bean, so each row opens the detail screen for
            // its own item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,CarMakeAnAppointmentDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }




}
