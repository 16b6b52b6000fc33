/* Stand-in for the app framework's annotation Filter: the JSONFilter class that unwraps a url field's response. */
package com.cn.org.cyberwayframework2_0.classes.annotations;

import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Filter {
    Class<? extends JSONFilter> value();
}
