/*
 * Declares setting a new password from a phone number, sec, pwd and newPassword strings.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IRetrievePresenter {
    void setPassword(String phoneNo,String sec,String pwd,String newPassword);
}
