/*
 * Declares one void operation that loads the details for a lease id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IMyReceiverPresenter
{
    void loadLeaseDetail(String leaseId);
}
