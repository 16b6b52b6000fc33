/*
 * Contract for adding an address from contact and region strings, or deleting one by id.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IAddAddressPresenter {
    //添加地址
    void addAddr(String linkName,String linkPhone,String province,String city,String county,String address);
    //删除地址
    void del(String id);
}
