/*
 * Contract for editing an existing address by id, with an extra mode string, or for deleting it.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

public interface IModifyAddressPresenter {
    //修改地址
    void modifyAddr(String id,String linkName,String linkPhone,String province,String city,String county,String address,String mode);
    //删除地址
    void del(String id);

}
