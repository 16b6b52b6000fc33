/*
 * Declares loading one complaint record's detail by its record id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IMyComplaintRecodeDetailPresenter {
     void loadData(String recordId);
}
