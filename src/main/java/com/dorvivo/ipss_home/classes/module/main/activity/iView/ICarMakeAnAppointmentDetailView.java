/*
 * Declares callbacks for request start and end and a text message, plus two methods, showDetaiInfo
 * and isNoData, that each receive one appointment history item.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;

public interface ICarMakeAnAppointmentDetailView {
    //CAR_MAKE_AN_APPOINTMENT_DETAIL
    void onRequestStart();
    void showMessage(String messgage);
    void showDetaiInfo(CarMakeAnAppointmentHistoryItem carMakeAnAppointmentHistoryItem);
    void onRequestEnd();
    void isNoData(CarMakeAnAppointmentHistoryItem carMakeAnAppointmentHistoryItem);
}
