/*
 * Callbacks for an upload screen: loading state, a message, and the success response as JSON.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import org.json.JSONObject;

public interface IFileuploadView {
    void onRequestStart();
    void onRequestEnd();
    void showMessage(String msg);
    void showSuccess(JSONObject obj);
}
