/*
 * Declares a single loadData operation that takes no arguments and returns nothing.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IPayForPropertyFilterPopwinPresenter
{
    void loadData();
}
