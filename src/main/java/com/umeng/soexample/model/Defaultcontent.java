/*
 * A public, non-final static link, so any code can replace it.
 */
package com.umeng.soexample.model;

/**
 * Default content of the share demo screen: the link its share board sends.
 */
public class Defaultcontent {

    public static String url = "https://www.example.com/";
}
