/*
 * Declares the presenter calls for publishing a parking space: load data for a house id, then save
 * the offer as text fields plus a list of files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter for publishing a parking space to rent or sell.
 */
public interface IReleaseParkingPresenter {
    void createData(String houseId);

    void saveLease(String houseId, String name, String phoneNum, String style, String area, String rentalType, String floor,
                   String price, String want, String remark, List<File> fileList, String depositType);
}
