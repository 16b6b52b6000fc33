/*
 * Declares the presenter calls for publishing a house: load data for a house id, show the house
 * type and floor dialogs, and save the offer as string fields plus a list of files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter for publishing a house to rent or sell.
 */
public interface IReleaseHousePresenter {
    void createData(String houseId);

    void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea, String leaseStyle,
                   String address, String decorationStandard, String roomNum, String floor, String totalFloor, String orient,
                   String rentAmount, String totalAmount, String memo, List<File> fileList, String depositType, String isKey);

    void showHouseTypeDialog();

    void showFloorDialog();
}
