/*
 * Declares family-member editing: uploading files for a customer, saving a MyFamily, fetching a
 * customer by id, and fetching document types by house.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;

import java.io.File;
import java.util.List;

public interface IUpdateFamilyPresenter {
    void updateFile(String customerId, List<File> files);
    void save(MyFamily myFamily);
    void getCustomerById(String customerId);
    void getDocumentTypeByHouse();
}
