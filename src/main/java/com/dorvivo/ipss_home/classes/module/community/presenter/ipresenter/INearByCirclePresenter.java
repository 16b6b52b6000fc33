/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

public interface INearByCirclePresenter {
}
