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
     * isSelect says whether points pay part of the bill; billType, methodType, feeReceivableIds and
     * invoiceInfoId are sent with the order.
     */
    void commitOrder(boolean isSelect, String billType, String methodType, String feeReceivableIds, String invoiceInfoId);
}
