/* Stand-in for the app framework's annotation Method: the HTTP verb of a presenter's url field. */
package com.cn.org.cyberwayframework2_0.classes.annotations;

import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Method {
    AppBaseConfig.Method value();
}
