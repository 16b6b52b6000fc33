/*
 * Unwraps response JSON: filter returns the list or obj member depending on property.is_list, and
 * filterErr turns a nonzero error.err_code into an ErrorBean.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;

import org.json.JSONObject;

public class MJFilter implements JSONFilter {
    @Override
    public String filter(JSONObject provider, int id) {
        if(provider!=null){
            // A missing "property" object gives null here and is treated as not a list.
            JSONObject propertyobj=provider.optJSONObject("property");
            // optBoolean gives false when is_list is absent or not true, so such responses return
            // the obj member.
            boolean isList=propertyobj!=null&&propertyobj.optBoolean("is_list");
            LUtil.e("TAG","request_args:"+provider.optString("request_args"));
            if (isList)
            {
              // optString yields the empty string when the member is absent.
              return   provider.optString("list");
            }else
            {
               return provider.optString("obj");

            }
        }
        return  "";
    }

    @Override
    public ErrorBean filterErr(JSONObject provider) {
        LUtil.e("TAG","json:"+provider.toString());

        LUtil.e("TAG","request_args:"+ provider.optString("request_args"));
        JSONObject errorobj=provider.optJSONObject("error");
                // A missing err_code defaults to -1 and counts as an error; only an explicit 0
                // leaves the result null.
                int errorcode= errorobj.optInt("err_code",-1);
        ErrorBean errorBean=null;
     if (errorcode!=0)
     {
         String errorMessage=errorobj.optString("err_msg");
         errorBean=new ErrorBean();
         errorBean.setErrorCode(errorcode);
         errorBean.setErrorMessage(errorMessage);
     }

        return  errorBean;
    }
}
