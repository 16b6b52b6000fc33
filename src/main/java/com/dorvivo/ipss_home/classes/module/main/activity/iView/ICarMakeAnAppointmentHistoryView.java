/*
 * Declares callbacks for request start and end and a text message, plus isNoData, which receives
 * the whole list of appointment history items rather than a flag.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CarMakeAnAppointmentHistoryItem;

import java.util.ArrayList;

public interface ICarMakeAnAppointmentHistoryView {
    //CAR_MAKE_AN_APPOINTMENT_HISTORY
    void onRequestStart();
    void showMessage(String messgage);
    void isNoData(ArrayList<CarMakeAnAppointmentHistoryItem> carMakeAnAppointmentHistoryItems);
    void onRequestEnd();
}
