/*
 * Loads car reservation data for a detail screen and renders reservation rows into a LinearLayout.
 * Two annotated GET endpoints are tied to request ids: 3004 fetches one reservation by id and
 * passes the parsed object to the view, and 1000 fetches a reservation list. For the list, onCall
 * replaces or appends to data_list depending on page_no. The XRefreshView listener resets or
 * advances page_no before asking for the list again. onBefore and onAfter wrap every request with
 * the view's start and end callbacks.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICarMakeAnAppointmentDetailView;
import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICarMakeAnAppointmentDetailPresenter;

import java.util.ArrayList;

public class CarMakeAnAppointmentDetailPresenter extends BasePresenterCompl implements ICarMakeAnAppointmentDetailPresenter {
    private Context context;
    private ICarMakeAnAppointmentDetailView iCarMakeAnAppointmentDetailView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_code_history = "/comm/carAppReservation/getCarReservationYZListData";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.GET)
    private String getDetaiInfo = "/comm/carAppReservation/getCarReservationById";


    /**
     * Holds every item shown so far across pages; it is cleared only when a page-1 response
     * arrives.
     */
    private ArrayList<CarMakeAnAppointmentHistoryItem> data_list = new ArrayList<>();

    private LinearLayout content;
    /**
     * page_no is read when a response arrives: 1 means replace the rows, any other value means
     * append.
     */
    private int page_no = 1;
    private int page_size = 10;

    public CarMakeAnAppointmentDetailPresenter(ICarMakeAnAppointmentDetailView iCarMakeAnAppointmentDetailView,
                                               Context context, LinearLayout content){
        this.iCarMakeAnAppointmentDetailView = iCarMakeAnAppointmentDetailView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {
        // Shows the framework's error text through the view; bean is dereferenced, so it must not
        // be null.
        iCarMakeAnAppointmentDetailView.showMessage(bean.getErrorMessage());
    }

    @Override
    public void getDetailInfo(String id) {
        Parameter parameter = getParameter(3004, this);
        // The request body carries only the reservation id; headers are added after the body and
        // before execute.
        parameter.addBodyParameter("id",id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
    @Override
    public void getPaymentHistory() {
        // No paging or filter values are added here, so page_no only controls how onCall merges
        // the returned list.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**********下拉加载*********/
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Only pull-to-refresh is turned on; pull-load and auto-load are off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Reset before the request so the response replaces data_list instead of being
            // appended to it.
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
        // The base handling runs first; after that, dispatch is by the request id set in
        // getParameter.
        super.onCall(responseBean);
        switch ((int) responseBean.getId()) {
            case 3004:  //车辆预约详情
                // The bean is the raw JSON string of one reservation, parsed by Gson into a single
                // item.
                String json_store = (String) responseBean.getBean();
                CarMakeAnAppointmentHistoryItem s_code = new Gson().fromJson(json_store,CarMakeAnAppointmentHistoryItem.class);
                iCarMakeAnAppointmentDetailView.showDetaiInfo(s_code);
            break;
            case 1000:  //车辆预约历史
                String response = (String) responseBean.getBean();
                // An empty body returns early and leaves data_list and the rows as they were.
                if(StringUtil.isEmpty(response)){
                    return;
                }
                // The TypeToken keeps the generic element type so Gson builds
                // CarMakeAnAppointmentHistoryItem objects rather than maps.
                ArrayList<CarMakeAnAppointmentHistoryItem> list = new Gson().fromJson(response, new TypeToken<ArrayList<CarMakeAnAppointmentHistoryItem>>() {
                }.getType());
                // Gson gives null for a JSON null body, and that case also leaves the display
                // unchanged.
                if (list == null) {
                    return;
                }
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
        // Runs for both request ids, so the view's start callback fires for detail and list
        // requests alike.
        iCarMakeAnAppointmentDetailView.onRequestStart();
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);

        // Paired with onRequestStart and called after the base onAfter for every request id.
        iCarMakeAnAppointmentDetailView.onRequestEnd();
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
        // Every call rebuilds all rows from the full list, so after a second page of 10 items, 20
        // rows are inflated again.
        content.removeAllViews();
        // An empty list, for example after a response with an empty array, passes null to the
        // view.
        iCarMakeAnAppointmentDetailView.isNoData(list.isEmpty() ? null : list.get(0));
        int length = list.size();
        for (int i = 0; i < length; i++) {
            // Each row is a fresh view bound to one item; in this presenter, rows get no click
            // listener.
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_make_an_appointment_history, null);
            TextView reservationReasonTxt = (TextView) view.findViewById(R.id.reservationReasonTxt);
            TextView reservationNameTxt = (TextView) view.findViewById(R.id.reservationNameTxt);
            TextView channelNumberTxt = (TextView) view.findViewById(R.id.channelNumberTxt);
            TextView numberPlateTxt = (TextView) view.findViewById(R.id.numberPlateTxt);
            TextView reservationPhoneNumberTxt = (TextView) view.findViewById(R.id.reservationPhoneNumberTxt);

            final CarMakeAnAppointmentHistoryItem bean = list.get(i);
            reservationReasonTxt.setText(bean.getReservationReason());
            reservationNameTxt.setText(bean.getReservationName());
            channelNumberTxt.setText(bean.getChannelNumber());
            numberPlateTxt.setText(bean.getNumberPlate());
            reservationPhoneNumberTxt.setText(bean.getReservationPhoneNumber());
            content.addView(view);
        }
    }




}
