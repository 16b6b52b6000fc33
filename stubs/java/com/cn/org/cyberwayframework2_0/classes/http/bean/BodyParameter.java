/* Stand-in for the app framework's BodyParameter: one request body entry. */
package com.cn.org.cyberwayframework2_0.classes.http.bean;

public class BodyParameter {
    public String key;
    public String value;
}
