// Stand-in for the operator SDKs' common MD5 helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.util.Locale;

public final class MD5STo16Byte {
    private MD5STo16Byte() {
    }

    /** The MD5 of the UTF-8 text as 32 uppercase hex digits. */
    public static String getMD5Str32(String text) {
        return MD5Util.getMD5Str32(text).toUpperCase(Locale.US);
    }
}
