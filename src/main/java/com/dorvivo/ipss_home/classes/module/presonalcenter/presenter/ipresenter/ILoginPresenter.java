/*
 * Declares login with name, password and community id, plus fetching community and city lists,
 * uploadJpush, and sending a refreshed token to the server.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface ILoginPresenter {
    void uploadJpush(String jh);
    void getCommunityList(String id);
    void toLogin(String name,String password,String communityId);
    void getCity();
   void sendRegTokenToServer(String refreshedToken);


}
