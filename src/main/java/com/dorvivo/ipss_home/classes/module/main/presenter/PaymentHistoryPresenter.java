/*
 * Loads parking-fee payment history with a GET request and rebuilds the rows of a given
 * LinearLayout from the result. initXrfreshView must run before any request ends, because onAfter
 * stops the refresh on the stored XRefreshView. Pull refresh sets page_no to 1, so the response
 * replaces data_list. Load more raises page_no, so the response is appended. getPaymentHistory
 * adds only headers, so page_no only decides between replacing and appending.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPaymentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPaymentHistoryPresenter;

import java.util.ArrayList;

/**
 * @description 停车费缴费历史列表
 */

public class PaymentHistoryPresenter extends BasePresenterCompl implements IPaymentHistoryPresenter {


    //缴费历史列表
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_code_history = "/parking/app/feeList";
    /**
     * Used to inflate rows and read string resources.
     */
    private Context context;
    /**
     * The container whose child views are rebuilt on every response.
     */
    private LinearLayout content;
    /**
     * Set by initXrfreshView; stays null until that call.
     */
    private XRefreshView xRefreshView;
    private IPaymentHistoryView iPaymentHistoryView;
    //缴费数据
    private ArrayList<PaymentHistoryBean> data_list = new ArrayList<PaymentHistoryBean>();
    /**
     * 1 means the next response replaces the list; any other value appends to it.
     */
    private int page_no = 1; //页数
    private int page_size = 10;//每页的数量

    /**
     * The XRefreshView is not passed in here; it must be supplied later through initXrfreshView.
     */
    public PaymentHistoryPresenter(IPaymentHistoryView iPaymentHistoryView, Context context, LinearLayout content) {
        this.iPaymentHistoryView = iPaymentHistoryView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int errorCode, ErrorBean error) {
        // Reads the message from error directly, so a null error throws.
        iPaymentHistoryView.showMessage(error.getErrorMessage());
    }

    @Override
    public void getPaymentHistory() {
        // Id 1000 links to the history endpoint field and to the branch in onCall.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView myhomeConsumeRecordXrfreshview) {
        this.xRefreshView = myhomeConsumeRecordXrfreshview;
        myhomeConsumeRecordXrfreshview.setPullRefreshEnable(true);
        // Pull-to-load is turned off here, so only pull refresh starts a request.
        myhomeConsumeRecordXrfreshview.setPullLoadEnable(false);
        myhomeConsumeRecordXrfreshview.setAutoLoadMore(false);//加载更多

        // The listener decides the page number before each request is sent.
        myhomeConsumeRecordXrfreshview.setXRefreshViewListener(xRefreshViewListener);


    }

    private void updateData(ArrayList<PaymentHistoryBean> message) {
        // Clears before adding, so a null or empty response shows an empty list and isNoData gets
        // that empty list.
        data_list.clear();
        if (message != null && message.size() > 0) {
            data_list.addAll(message);
        }
        initAppointList(content, data_list);
    }

    private void loadData(ArrayList<PaymentHistoryBean> message) {

        // onCall has already checked that message is not null.
        data_list.addAll(message);
        initAppointList(content, data_list);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {//缴费记录列表
            String jsonstr = (String) responseBean.getBean();
            // Empty bodies are ignored; the rows already shown stay as they are.
            if (!StringUtil.isEmpty(jsonstr)) {//json字符串不为空

                // The body is parsed as a JSON array of records; a JSON null gives null, which is
                // then skipped.
                ArrayList<PaymentHistoryBean> obj = new Gson().fromJson(jsonstr, new TypeToken<ArrayList<PaymentHistoryBean>>() {
                }.getType());
                if (obj != null) {
                    // Example: after refresh gives 10 records and load more gives 5, page 2
                    // appends them and 15 rows are rebuilt.
                    if (page_no == 1) {
                        //刷新
                        updateData(obj);
                    } else {
                        //加载更多数据
                        loadData(obj);
                    }
                }

            }
        }
    }

    @Override

    public void onFalue(int requestId, ErrorBean errorBean) {
        // No message goes to the view here; failures that reach showErrorMsg are shown there.
        super.onFalue(requestId, errorBean);
    }

    @Override
    public void onBefore(int requestId) {
        super.onBefore(requestId);
        iPaymentHistoryView.onRequestStart();
    }

    @Override
    public void onAfter(int requestId) {
        super.onAfter(requestId);
        // Both refresh and load-more indicators are stopped whichever action started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iPaymentHistoryView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int requestId) {

    }

    /**
     * 加载缴费记录列表
     *
     * @param lin_list_xunjian_back
     * @param beans
     */
    private void initAppointList(LinearLayout lin_list_xunjian_back, ArrayList<PaymentHistoryBean> beans) {
        // Every row is removed and rebuilt from the full list, even when a page is only appended.
        lin_list_xunjian_back.removeAllViews();
        // The view decides its empty state from the same list that is about to be drawn.
        iPaymentHistoryView.isNoData(beans);
        for (int i = 0; i < beans.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_payment_history, null);
            TextView tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);//车牌号
            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);//费用合计
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);//停车时长
            TextView tv_in_time = (TextView) view.findViewById(R.id.tv_in_time);//入场时间
            TextView tv_out_time = (TextView) view.findViewById(R.id.tv_out_time);//出场时间
            TextView tv_location = (TextView) view.findViewById(R.id.tv_location);//位置
            ImageView location = (ImageView) view.findViewById(R.id.location);

            PaymentHistoryBean paymentHistoryBean = beans.get(i);
            tv_card_number.setText(paymentHistoryBean.getCarCode());

            // Amount is parsed as a double and shown after the money symbol; an empty amount
            // leaves the layout's own text.
            if (!StringUtil.isEmpty(paymentHistoryBean.getAmount())) {

                tv_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(paymentHistoryBean.getAmount())));
            }
            tv_time.setText(paymentHistoryBean.getDuration());
            tv_in_time.setText(paymentHistoryBean.getInTime());
            tv_out_time.setText(paymentHistoryBean.getOutTime());

            // The location icon and text appear only together, and only when a park name exists.
            if (!StringUtil.isEmpty(paymentHistoryBean.getParkName())) {

                tv_location.setText(paymentHistoryBean.getParkName());
                location.setVisibility(View.VISIBLE);
                tv_location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
            }

            lin_list_xunjian_back.addView(view);

        }

    }

    private final XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the response replace the list.
            page_no = 1;
            getPaymentHistory();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Raising the page makes the response append to the list.
            page_no = page_no + 1;
            getPaymentHistory();
        }


        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

    };


}
