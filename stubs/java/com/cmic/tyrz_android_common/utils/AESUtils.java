// Stand-in for the operator SDKs' common AES helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128, ECB mode with PKCS#5 padding; cipher text travels as Base64. */
public final class AESUtils {
    private AESUtils() {
    }

    public static byte[] generateRandomAesKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /** The plain text, or "" when the text cannot be decrypted with this key. */
    public static String decrypt(byte[] key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            RzLogUtils.e("AESUtils", e);
            return "";
        }
    }
}
