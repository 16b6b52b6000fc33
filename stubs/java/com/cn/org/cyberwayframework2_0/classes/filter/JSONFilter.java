/* Stand-in for the app framework's JSONFilter: unwraps the payload of a response envelope and reports envelope errors. */
package com.cn.org.cyberwayframework2_0.classes.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;

import org.json.JSONObject;

public interface JSONFilter {
    String filter(JSONObject provider, int id);

    ErrorBean filterErr(JSONObject provider);
}
