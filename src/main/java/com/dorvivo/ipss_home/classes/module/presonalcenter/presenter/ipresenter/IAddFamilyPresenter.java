/*
 * Contract for the add-member flow: load the document types, upload photo files of a given type,
 * then save the member with every field as a string and the photo passed by id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter for adding a family member: document types, photo uploads and saving the member.
 */
public interface IAddFamilyPresenter {
    void getDocumentTypeByHouse();

    void updateFile(String type, List<File> files);

    void save(String houseId, String name, String mobilePhone, String certificateType, String certificateNo,
              String gender, String photoId, String familyType, String ownerShip, String validityPeriodDateStart,
              String validityPeriodDateEnd);
}
