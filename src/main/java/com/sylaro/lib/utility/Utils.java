package com.sylaro.lib.utility;

import java.security.MessageDigest;

public class Utils {

    /**
     * The MD5 of the UTF-8 text as lowercase hex, or "" if it can't be computed.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps leading zeros and drops the sign. Byte -1 gives "ff" and 10 gives
                // "0a", so a result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text lands here too, through NullPointerException.
            return "";
        }
    }
}
