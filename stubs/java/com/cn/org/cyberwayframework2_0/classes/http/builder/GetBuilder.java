/* Stand-in for the app framework's GetBuilder: a GET request to the url as given (query included). */
package com.cn.org.cyberwayframework2_0.classes.http.builder;

import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return newCall(null);
    }
}
