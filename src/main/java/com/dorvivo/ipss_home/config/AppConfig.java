/*
 * Holds a reassignable shop base URL and a compile-time true isSaas flag.
 */
package com.dorvivo.ipss_home.config;

import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;

public class AppConfig extends AppBaseConfig {
    public static String baseURL = "https://shop.example";


    public static final boolean isSaas = true;
}
