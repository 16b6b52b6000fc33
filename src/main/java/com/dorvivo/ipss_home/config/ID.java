/*
 * Integer ids in one class. Static final ints are compile-time constants copied into the code that
 * uses them, so changing a value means rebuilding that code. All eleven values differ.
 */
package com.dorvivo.ipss_home.config;

public class ID {
    public final static int ID_GET_FIST = 1000;
    public final static int ID_GET_SEC = 1001;
    public final static int ID_GET_THIRD = 1002;
    public final static int ID_GET_FORTH = 1003;
    public final static int ID_GET_FIVE = 1004;
    public final static int ID_GET_SIX = 1005;

    public final static int ID_CREATE_INVOICING = 2002;
    public final static int ID_GET_3000 = 3000;
    public final static int ID_GET_3001 = 3001;
    public final static int ID_Cancel_User = 600020;
    public final static int ID_GET_3004 = 3004;

}
