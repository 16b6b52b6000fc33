/*
 * Declares changing the password for a phone number within a community.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IModifyPwdPresenter {
    void modifyPasswordOtp(String communityId,String phoneNo,String pwd);
}
