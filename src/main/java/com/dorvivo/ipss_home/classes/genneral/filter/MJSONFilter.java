/*
 * Passes each response through whole as JSON text and never reports an error, for callers that
 * parse the full body themselves.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import org.json.JSONObject;

/**
 * 数处理一些基本数据 返回时使用，
 */
public class MJSONFilter implements JSONFilter {

    /**
     * 返回完整的 json 字符串
     */
    @Override
    public String filter(JSONObject provider, int id) {
        return  provider.toString();
    }

    /**
     * 不处理错误信息，始终返回 null
     */
    @Override
    public ErrorBean filterErr(JSONObject provider) {
        return null;
    }
}
