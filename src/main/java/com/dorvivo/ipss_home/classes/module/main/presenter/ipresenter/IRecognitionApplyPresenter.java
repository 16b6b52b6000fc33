/*
 * Declares house loading and an application submit that takes house, address, name, phone, status,
 * remark and a list of files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IRecognitionApplyPresenter
{
    void loadHouseData();

    void commitApply(String houseId, String address, String name, String phone, String status, String remark, List<File> files);
}
