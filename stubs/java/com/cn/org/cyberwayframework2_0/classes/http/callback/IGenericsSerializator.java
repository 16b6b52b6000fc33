/* Stand-in for the app framework's IGenericsSerializator: turns a response body into an object of the requested class. */
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT, JSONFilter filter, int id);
}
