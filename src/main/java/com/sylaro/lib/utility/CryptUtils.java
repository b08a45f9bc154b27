package com.sylaro.lib.utility;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 content with the UTF-8 key, as Base64 text.
     */
    public static String encryptAES(String content, String key) throws Exception {
        // ECB turns equal 16-byte blocks into equal output. Decryption must use the same mode and
        // padding.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // Example: 20 bytes of content pad to 32, which gives 44 Base64 characters with no line
        // breaks.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
