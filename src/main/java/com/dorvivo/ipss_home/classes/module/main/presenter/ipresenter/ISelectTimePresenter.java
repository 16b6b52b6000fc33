/*
 * Declares time loading for a selected date with start and end times, date loading from a check
 * date, and XRefreshView setup.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ISelectTimePresenter
{
    void getSelectTime(String mSelectDate, String startTime, String endTime);

    void getSelectDate(String CheckDate);

    void initXrfreshView(XRefreshView xRefreshView);
}
