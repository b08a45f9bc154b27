package com.sylaro.adplus.logic;

/**
 * The MSA device ids; "" until the id lookup answers.
 */
public class Constant {
    /**
     * They start as "", not null, so a read before the lookup answers needs no null check.
     */
    public static String OAID = "";
    public static String AAID = "";
    public static String VAID = "";
}
