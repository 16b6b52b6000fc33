/* Stand-in for the app framework's AppBaseConfig: the request verbs a presenter field can name. */
package com.cn.org.cyberwayframework2_0.classes.config;

public class AppBaseConfig {
    public enum Method {
        GET, POST, DOWNLOAD, UPLOAD
    }
}
