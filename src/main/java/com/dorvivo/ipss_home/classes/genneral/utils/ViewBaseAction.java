/*
 * Two callbacks a filter panel implements for visibility changes.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

/**
 * A panel of the filter bar that is told when it is shown and hidden.
 */
public interface ViewBaseAction {

    void hide();

    void show();
}
