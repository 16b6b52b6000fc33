/*
 * Declares fetching a community list by id, requesting a code for a phone within a community, and
 * validating a phone number with that code.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IForgetPwdPresenter {
    void getCommunityList(String id);
    void getCode(String phone,String communityId);
    void validatePhoneNo(String phoneNo,String code,String _id);
}
