/*
 * Declares one call that submits an evaluation, passing the id, description and score all as
 * strings.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IEvaluatePresenter {
    void submitEvaluate(String id,String description,String score);
}
