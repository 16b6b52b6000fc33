/*
 * Declares two void operations, so neither returns its outcome to the caller.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IApplyCarManagerPresneter
{
    void getChannelNumber();

    void submit(String name, String phone, String plateNumber, String carBrand, String carColor, String remark);
}
