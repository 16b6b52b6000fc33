/*
 * Declares fetching personal info, saving address, id, nickname and a list of files, cancelling
 * the account, and exitOtp.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IPersonInfoPresenter {
    void exitOtp();
    void getPersonInfo();
    void cancellationAccount();
    void saveData(String address,String id,String nickName,List<File> files);
}
