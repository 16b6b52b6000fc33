/*
 * Presenter contract with one operation that cancels a visitor application by its id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IAuditVisitPresneter {
    /*
   * 注销
   * */
    void cancel(String visitorApplyId);
}
