// Stand-in for the operator SDKs' common encoding helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

public final class EncUtil {
    private EncUtil() {
    }

    /** The MD5 of the UTF-8 text as 32 lowercase hex digits. */
    public static String getMD5String(String text) {
        return MD5Util.getMD5Str32(text);
    }
}
