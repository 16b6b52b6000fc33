/*
 * Gives every implementer one shared Gson, because interface fields are implicitly static and
 * final.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import com.google.gson.Gson;

public interface IPresenter {
    Gson gson=new Gson();
}
