/*
 * Contract a host implements so that fragments can register themselves as the current back
 * handler.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

public interface BackHandledInterface {

    /**
     * 设置Fragment为当前Fragment
     */
    public void setSelectedFragment(BackHandledFragment selectedFragment);

}
