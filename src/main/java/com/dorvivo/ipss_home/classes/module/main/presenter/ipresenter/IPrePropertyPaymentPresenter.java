/*
 * Declares house loading, item loading per house id, an exchange lookup from two amounts, and
 * order submission with an isYushou flag, house, vipMon, address and name.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IPrePropertyPaymentPresenter
{
    /*获取相关房屋数据*/
    void loadHouseData();

    /*获取相关房屋默认项目,遍历删除，其他可缴纳项目*/
    void loadItem(String houseId);

    /*获取汇率，得到价值人民币*/
    void getExchange(String amount, String okAmount);

    void commitOrder(boolean isYushou, String houseId, String vipMon, String address, String realName);
}
