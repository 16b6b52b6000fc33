/*
 * Declares registration calls: fetching communities, requesting a code for a phone, validating the
 * phone with that code, and registering with an OrgBean, phone, community id and password.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;

public interface IRegisterPresenter {
    void getCommunityList(String id);
    void getCode(String phone,String communityId);
    void validatePhoneNo(String phoneNo,String code,String _id);
    void register(OrgBean bean,String phone,String communityId,String password);
}
