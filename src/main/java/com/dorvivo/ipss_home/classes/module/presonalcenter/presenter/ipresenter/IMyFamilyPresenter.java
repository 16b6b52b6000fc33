/*
 * Declares fetching all houses, fetching the customer profiles of one house, and deleting a
 * customer by id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IMyFamilyPresenter {
    void appGetHouseListAll();
    void appGetCustomerProfileByHouse(String houseId);
    void deleteCustomer(String customerId);
}
