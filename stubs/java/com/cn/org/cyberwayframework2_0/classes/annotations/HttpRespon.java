/* Stand-in for the app framework's annotation HttpRespon: marks a url field as a network request; value is the class the answer is parsed as (String by default). */
package com.cn.org.cyberwayframework2_0.classes.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpRespon {
    Class<?> value() default String.class;
}
