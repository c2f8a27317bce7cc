/*
 * Process-wide mutable values shared across the SDK. BKApplication fills the app fields and
 * AccountManager.setLoginMessage fills the account fields. HttpRequestClient reads appId, ver_id,
 * Sessid and Token into every request that carries the common fields.
 */
package com.velvevex.constants;

public class AppConstants {
    // from assets/velvevex.properties (BKApplication)
    public static int appId;
    public static String appKey = "";
    public static String ver_id = "";

    // from the init answer
    public static String Sessid = "";
    public static String Token = "";
    public static String qq = "";
    public static String phone = "";
    public static String customer_qq = "";

    // agreement pages from sdkConfig
    public static String agree = "";
    public static String useragree = "";

    // the logged-in account
    public static String uid = "";
    public static String userName = "";
    public static String time = "";
    public static int isautonym = 0;
    public static int isnonage = 0;
    public static int forceautonym = 0;
    /**
     * Stays -1 until an account is stored; setLoginMessage replaces it with the login answer's
     * value.
     */
    public static int minutetime = -1;
}
