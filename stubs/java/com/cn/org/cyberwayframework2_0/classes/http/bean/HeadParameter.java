/* Stand-in for the app framework's HeadParameter: one request head entry. */
package com.cn.org.cyberwayframework2_0.classes.http.bean;

public class HeadParameter {
    public String key;
    public String value;
}
