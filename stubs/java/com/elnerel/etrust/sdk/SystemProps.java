// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.os.Build;

/**
 * System properties (android.os.SystemProperties) and the ROM families they mark.
 */
public final class SystemProps {
    private SystemProps() {
    }

    public static String get(String key, String defaultValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return value == null ? defaultValue : value.toString();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** A ROM with the vendor identifier service the primary provider binds to. */
    public static boolean isPrimaryProviderRom() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR") || Build.BRAND.equalsIgnoreCase("HONOR");
    }

    /** A ROM whose identifier service is reached through DispatchHost. */
    public static boolean isDispatchHostRom() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI");
    }
}
