// Stand-in for the operator SDKs' common id helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.util.UUID;

public final class UmcUtils {
    private UmcUtils() {
    }

    /** A random UUID without dashes (32 hex characters). */
    public static String getSimpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
