package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;

import java.util.List;

/**
 * Presenter contract for confirming a property fee payment, including the currency conversion
 * before ordering.
 */
public interface IPayPropertyComfirmPresenter
{
    /*获取汇率，得到价值人民币*/
    void getExchange(String tag, List<HouseFeeObjListBean> houseFeeObjListBan);

    /**
     * isYushou selects the prepayment path; intoRoomNo and leaveText are sent with the order.
     */
    void commitOrder(boolean isYushou, String payType, String leaveText, String intoRoomNo, String invoiceInfoId);
}
