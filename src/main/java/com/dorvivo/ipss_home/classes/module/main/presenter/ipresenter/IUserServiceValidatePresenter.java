/*
 * Declares a seven-field validation submit, plus relation and community lookups, getLd by
 * community id, and room numbers by model id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IUserServiceValidatePresenter
{
    void userValidateSumit(String realName, String cardId, String phoneNumber, String tagId, String selectModelId, String roomNo, String mSelectRelate);

    void getUserRelate();

    void getCommunityList();

    void getLd(String communityId);

    void getRoomNo(String modelId);
}
