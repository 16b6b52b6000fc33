/*
 * Mutable shared statics for a payment-type string and download-state codes.
 */
package com.dorvivo.ipss_home.config;

public class Constant {

    public static String WEIXIN_PAY_TYPE;
    public static int DOWNLOAD_FAILD = 0x001;//下载失败
    public static int DOWNLOAD_PAUSE = 0x002;
    public static int DOWNLOAD_PENDING = 0x003;//下载处于等待队列中的状态
    public static int DOWNLOAD_RUNNING = 0x004;//正在下载的状态
    /**
     * Has no initializer, so it is 0 unless assigned.
     */
    public static int DOWNLOAD_SUCCESS;//下载成功

}
