/*
 * Declares one void operation that submits a parking fee from a pay type and a ParkingPayBean.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;

public interface IParkingPayPresenter
{
    void commitParkingCost(String payType, ParkingPayBean parkingInfo);
}
