/*
 * Declares lease detail loading by id and a release cancel that takes no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IReleaseDetailHousePresenter
{
    void getLeaseDetail(String leaseId);

    void cancelRelease();
}
