/*
 * Declares loading one repair record's detail by id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IMyRepairRecodeDetailPresenter {
    void loadData(String id);
}
