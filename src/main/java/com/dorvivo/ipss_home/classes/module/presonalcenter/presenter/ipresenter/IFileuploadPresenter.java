/*
 * Declares one call that submits a list of files for upload under an integer type.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IFileuploadPresenter {
    void submitFileupload(int type,List<File> files);
}
