// Stand-in for the operator SDKs' common MD5 helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5Util {
    private MD5Util() {
    }

    /** The MD5 of the UTF-8 text as 32 lowercase hex digits ("" for null). */
    public static String getMD5Str32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
