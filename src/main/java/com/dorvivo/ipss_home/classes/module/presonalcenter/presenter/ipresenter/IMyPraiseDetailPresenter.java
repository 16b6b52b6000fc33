/*
 * Declares loading praise detail data for a room id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IMyPraiseDetailPresenter {
     void loadData(String roomId);
}
