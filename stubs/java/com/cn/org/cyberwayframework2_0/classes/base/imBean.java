/* Stand-in for the app framework's imBean: a marker whose type argument names what a response is parsed into (read by reflection). */
package com.cn.org.cyberwayframework2_0.classes.base;

public interface imBean<T> {
}
