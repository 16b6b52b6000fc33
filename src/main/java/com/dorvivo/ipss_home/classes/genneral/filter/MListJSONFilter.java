/*
 * Extracts only the list member of a response and never reports an error.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import org.json.JSONObject;

public class MListJSONFilter  implements JSONFilter {
    @Override
    public String filter(JSONObject provider, int id) {
        if(provider!=null){
          // optString returns the empty string when list is absent and renders an array or object
          // as JSON text.
          return   provider.optString("list");
        }
        return  "";
    }

    @Override
    public ErrorBean filterErr(JSONObject provider) {
        return null;
    }
}
