package com.qk.plugin.qkadplus;

/**
 * The plug-in's settings and state, shared by the QuickSDK plug-in classes.
 */
public class ParamsUtils {

    // Set once AfterInitPlugin has started ADP; logins before that are dropped.
    public static boolean isInited = false;

    // The game's product code, set by the game before QuickSDK init.
    public static String PRODUCT_CODE = "";

    // "false" unless the game sends its activation report itself.
    public static String isTwoLevelActive = "false";

    // The last account that logged in.
    public static String QKADP_UID = "";
    /**
     * Set together with QKADP_UID by a successful login; both stay "" until then.
     */
    public static String QKADP_USERNAME = "";
}
