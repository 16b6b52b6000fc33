/*
 * Shows the details of one vehicle appointment. initView reads the "id" extra, builds the
 * presenter with the content layout and asks it to load the record. The presenter then calls back:
 * onRequestStart and onRequestEnd wrap the request with a progress dialog, showMessage toasts
 * errors, and showDetaiInfo fills the text fields from the loaded item.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICarMakeAnAppointmentDetailView;
import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.CarMakeAnAppointmentDetailPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICarMakeAnAppointmentDetailPresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_car_make_an_appointment_detail)
public class CarMakeAnAppointmentDetailActivity extends BaseActivity implements ICarMakeAnAppointmentDetailView {


    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;//后退
    @Id(R.id.layout)
    private LinearLayout content;


    @Id(R.id.channelNumberTxt)
    private TextView channelNumberTxt;//通道号
    @Id(R.id.numberPlateTxt)
    private TextView numberPlateTxt;//车牌号
    @Id(R.id.reservationNameTxt)
    private TextView reservationNameTxt;//预约人
    @Id(R.id.reservationPhoneNumberTxt)
    private TextView reservationPhoneNumberTxt;//预约手机号
    @Id(R.id.reservationReasonTxt)
    private TextView reservationReasonTxt;//预约事由
    @Id(R.id.reservationStartDateTxt)
    private TextView reservationStartDateTxt;//预约时间

    /**
     * Created in initView, not in initPresenterComple, because it needs the id from the intent
     * straight away.
     */
    private ICarMakeAnAppointmentDetailPresenter iCarMakeAnAppointmentDetailPresenter;

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        tvw_title.setText("预约详情");
        // A missing extra gives null, which is passed on to the presenter unchanged.
        String id = getIntent().getStringExtra("id");
        iCarMakeAnAppointmentDetailPresenter = new CarMakeAnAppointmentDetailPresenter(this, this, content);
        iCarMakeAnAppointmentDetailPresenter.getDetailInfo(id);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown during the request and closed by onRequestEnd.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showDetaiInfo(CarMakeAnAppointmentHistoryItem item) {
        reservationReasonTxt.setText(item.getReservationReason());
        reservationNameTxt.setText(item.getReservationName());
        channelNumberTxt.setText(item.getChannelNumber());
        // Concatenating with "" turns the plate value into text before it is set.
        numberPlateTxt.setText(item.getNumberPlate()+"");
        reservationPhoneNumberTxt.setText(item.getReservationPhoneNumber());
        // A non-empty start date is parsed as a long and formatted by DateUtils, and null or empty
        // shows blank; a non-numeric value makes Long.parseLong throw NumberFormatException.
        reservationStartDateTxt.setText(item.getReservationStartDate() != null && !"".equals(item.getReservationStartDate())?
                DateUtils.getCurrentDateDetailHHmmss(Long.parseLong(item.getReservationStartDate())):"");
    }

    @Override
    public void onLick(View v) {
        // Only the back arrow is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;

        }
    }

    @Override
    public void isNoData(CarMakeAnAppointmentHistoryItem item) {

    }
}
